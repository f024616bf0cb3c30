/*
 * A JPA entity with a Short ativo, a lazily fetched PlanoContaGerencial, and a list of Empresa
 * rows that it owns and cascades every operation to.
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
public class TipoOperacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The foreign key ID_TIPO_OPERACAO_EMPRESAS lives in the Empresa table; with cascade ALL and
     * orphanRemoval, saving or deleting this row does the same to its Empresa rows, and taking one
     * out of the list deletes it. The list starts empty, so a new instance can add without a null
     * check.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_TIPO_OPERACAO_EMPRESAS")
    private List<Empresa> empresas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Short ativo;
}
