/*
 * Defines a survey for one Empresa, with a closing date and a Short status. It owns three child
 * lists, EdicaoPesquisa, PesquisaSetorUsuario and QuestaoPesquisa rows, and it references a
 * ModeloEnvioMensagens and a SmartComponentPref, all loaded lazily.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class Pesquisa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataEncerramento;
    /**
     * All three lists follow the same rule. The child's pesquisa field owns the key, and saving or
     * deleting the survey cascades to the children. Removing an element from a list deletes that
     * row on flush, so moving a child to another survey means setting its pesquisa and adding it
     * there.
     */
    @OneToMany(mappedBy = "pesquisa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EdicaoPesquisa> edicaoPesquisa = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ENVIO_MENSAGENS")
    private ModeloEnvioMensagens modeloEnvioMensagens;
    @OneToMany(mappedBy = "pesquisa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PesquisaSetorUsuario> pesquisaSetorUsuario = new ArrayList<>();
    @OneToMany(mappedBy = "pesquisa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<QuestaoPesquisa> questoesPesquisa = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENT")
    private SmartComponentPref smartComponent;
    private Short status;
}
