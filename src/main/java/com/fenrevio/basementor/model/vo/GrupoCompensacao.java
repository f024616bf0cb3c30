/*
 * Persists a compensation batch that owns its CompensacaoCheque rows. It points lazily to a value
 * account, a company and a standard history entry, and keeps a free-text history description.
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
public class GrupoCompensacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side: each CompensacaoCheque's grupoCompensacao field holds the foreign key, so set
     * it on the child. With cascade ALL and orphan removal, saving the batch saves its rows, and
     * dropping one from the list deletes it on flush.
     */
    @OneToMany(mappedBy = "grupoCompensacao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CompensacaoCheque> compensacaoCheques = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR")
    private ContaValores contaValor;
    private String descricaoHistorico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO")
    private HistoricoPadrao historico;
}
