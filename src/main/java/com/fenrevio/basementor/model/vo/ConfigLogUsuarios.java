/*
 * JPA entity for a ConfigLogUsuarios setting of an Empresa. It holds five Short flags named for
 * insert, edit and delete logging, a cascaded list of ConfigLogUsuariosClasses and a cascaded list
 * of ConfigLogUsuariosEmpresa.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfigLogUsuarios implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Bidirectional: the class entries own the foreign key through their configLogUsuarios field.
     */
    @OneToMany(mappedBy = "configLogUsuarios", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConfigLogUsuariosClasses> confLogClasses = new ArrayList<>();
    /**
     * Unidirectional: without mappedBy, this entity itself writes ID_CONFIG_LOG_USUARIOS_EMPRESAS
     * on the ConfigLogUsuariosEmpresa rows, and removing one from the list deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CONFIG_LOG_USUARIOS_EMPRESAS")
    private List<ConfigLogUsuariosEmpresa> empresas = new ArrayList<>();
    private Short gerarLogDelete;
    private Short gerarLogDetalhadoDelete;
    private Short gerarLogDetalhadoInsert;
    private Short gerarLogEditar;
    private Short gerarLogInsert;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
