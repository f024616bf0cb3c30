/*
 * Chart-of-accounts entry for a company, holding code, description, reduced code and sequence. It
 * has a nature-of-operation reference and owns its links to SPED accounts through
 * PlanoContaContabilSped. toString joins code and description for display.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class PlanoConta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PLANO_CONTA")
    private Long identificador;
    private Double ativo;
    private String codigo;
    private String descricao;
    private Integer marca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAOPC")
    private NaturezaOperacaPC naturezaOperacaoPC;
    /**
     * Full cascade with orphan removal: deleting an account also deletes its SPED link rows, even
     * though PlanoContaSped lists the same rows.
     */
    @OneToMany(mappedBy = "planoConta", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PlanoContaContabilSped> planoContaContabilSped = new ArrayList<>();
    private String reduzida;
    private String seq;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public PlanoConta() {
    }

    /**
     * The account's code and description, as the messages that name an account show it.
     */
    @Override
    public String toString() {
        // A null part prints as the text "null". For example, codigo "1.1" with no description
        // renders "1.1 - null".
        return codigo + " - " + descricao;
    }
}
