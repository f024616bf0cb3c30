/*
 * Persists one payment entry of a NotaFiscalTerceiros as a JPA entity with Lombok accessors,
 * linked lazily to MeioPagamento and TipoPagamentoNFe. Its titulos are children stored and removed
 * with it. faturaTitulosNF only reflects FaturaTituloNF rows that reference it.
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
public class InfPagamentoNfTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    /**
     * Titulo's infPagamentoNfTerceiros field writes the foreign key, so a titulo added here needs
     * that field set. A titulo dropped from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "infPagamentoNfTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    private Double valor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_N_FE")
    private TipoPagamentoNFe tipoPagamentoNFe;
    @OneToMany(mappedBy = "infPagamentoNfTerceiros")
    private List<FaturaTituloNF> faturaTitulosNF = new ArrayList<>();

    public InfPagamentoNfTerceiros() {
    }
}
