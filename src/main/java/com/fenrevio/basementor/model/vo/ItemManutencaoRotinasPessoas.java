/*
 * JPA entity for one routine item of a ManutencaoRotinasPeriodicasPessoas, tied to a person, an
 * ExamePeriodo routine, a vehicle and a function. It carries due and completion dates, an
 * occurrence count and an additional-information flag. Items can form a backward chain through
 * itemAnterior, each pointing to the one before it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemManutencaoRotinasPessoas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataVencimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private Long qtdOcorrenciaRealizada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTINA")
    private ExamePeriodo rotina;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VEICULO")
    private Veiculo veiculo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    /**
     * Self-reference with persist and merge cascade: saving an item whose previous item is still
     * new saves that one too, repeating along the chain. Removal is not cascaded, so deleting an
     * item leaves its predecessor.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_ANTERIOR")
    private ItemManutencaoRotinasPessoas itemAnterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MANUTENCAO")
    private ManutencaoRotinasPeriodicasPessoas manutencao;
    private Short possuiInformacaoAdicional;
    private Date dataRelizacao;

    public ItemManutencaoRotinasPessoas() {
    }
}
