/*
 * One item of an EncerramentoContabil, tied to it by ID_ENCERRAMENTO_CONTABIL and scoped to a
 * company and a CentroResultadoContFin. It owns two LoteContabil references with full cascade and
 * a list of SaldoContaAno children. Deleting an item therefore deletes those lots and balances
 * along with it.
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
public class EncerramentoContabilItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
    private CentroResultadoContFin centroResultadoContFin;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Both lot references cascade ALL. Persisting the item persists a new lot assigned here, and
     * removing the item removes the lot.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_LANC_LUCRO_PREJUIZO")
    private LoteContabil loteLancLucroPrejuizo;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_LANC_RES")
    private LoteContabil loteLancRes;
    /**
     * Mapped by encerramentoContabilItem on SaldoContaAno, which holds the foreign key.
     */
    @OneToMany(mappedBy = "encerramentoContabilItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SaldoContaAno> saldoContasAno = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENCERRAMENTO_CONTABIL")
    private EncerramentoContabil encerramentoContabil;

    public EncerramentoContabilItem() {
    }
}
