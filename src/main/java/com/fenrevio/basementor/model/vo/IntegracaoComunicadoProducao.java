/*
 * Persists one IntegracaoComunicadoProducao run for a company and a date range. The header row
 * holds the period, the linked AnaliseCustoProd and the option flags. It owns three child lists
 * (especies, subespecies and itensLotesContabeisDia) and a cost-transfer LoteContabil. Each child
 * list is mapped by a field on the child, so that field must be set on every child, not only the
 * list entry, or the child's foreign key is not written.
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
public class IntegracaoComunicadoProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_CUSTO_PRODUCAO")
    private AnaliseCustoProd analiseCustoProducao;
    private Date dataFinal;
    private Date dataInicial;
    /**
     * The explicit column name overrides the default mapping. The value is a Double, unlike the
     * Short flags such as tipoIntegracao, so read and write it with that type.
     */
    @Column(name = "DESCONS_COMUNICA_DE_VLR_ZERADOS")
    private Double desconsiderarComunicadosDeValorZerados;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL with orphanRemoval: a species dropped from this list is deleted on flush, and
     * deleting the run deletes every species row.
     */
    @OneToMany(mappedBy = "integracaoComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegComuProdEspecie> especies = new ArrayList<>();
    private Short gerarLancAnalitico;
    private Short gerarLancCentroCusto;
    private Double gerarLancContabil;
    private Double gerarLancGerencial;
    /**
     * The mappedBy value is integracaoComunicadoProd, not the integracaoComunicadoProducao used by
     * the other two lists, so the child's back-reference field has the shorter name.
     */
    @OneToMany(mappedBy = "integracaoComunicadoProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoComProducaoItem> itensLotesContabeisDia = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one: persisting this run persists the lot, and deleting the run
     * deletes the lot too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_TRANSFERENCIA_CUSTOS")
    private LoteContabil loteTransferenciaCustos;
    @OneToMany(mappedBy = "integracaoComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegComuProdSubEspecie> subespecies = new ArrayList<>();
    private Short tipoIntegracao;
}
