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

/**
 * JPA entity with debit and credit PlanoConta accounts, a HistoricoPadrao, a debCred text and a
 * contabilizarEvento flag, owning TipoValoresTitulosEventoCooperado rows that are saved and
 * deleted with it.
 */
@Entity
@Getter
@Setter
public class EventoCooperado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Starts at 0 on new instances, so the column is only null if a setter writes null.
     */
    private Short contabilizarEvento = 0;
    private String debCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_CREDITO")
    private PlanoConta planoContaContabilCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_DEBITO")
    private PlanoConta planoContaContabilDebito;
    /**
     * Owned by TipoValoresTitulosEventoCooperado.eventoCooperado; orphanRemoval deletes a row
     * dropped from this list.
     */
    @OneToMany(mappedBy = "eventoCooperado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TipoValoresTitulosEventoCooperado> tipoValoresTitulosEventoCooperado = new ArrayList<>();
}
