/*
 * Company master data row that Empresa reaches through its ID_EMPRESA_DADOS reference, which
 * cascades all operations. Saving or deleting a company therefore carries this row with it. The
 * row holds a few scalar settings, two large-object logo columns, and lazy, non-cascading links to
 * classification, tax-regime, time-zone, proxy and cost-center rows. The logo columns cross names:
 * field logoRelatorios is stored in LOGO_EMPRESA, and logoRelatoriosLegado is stored in
 * LOGO_RELATORIOS.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.time.ZoneId;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EmpresaDados implements InterfaceVO {

    /**
     * The primary key column is named ID_EMPRESA_DADOS, the same name Empresa uses for its join
     * column to this row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_EMPRESA_DADOS")
    private Long identificador;
    private Double aliquotaICMSSimples;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
    private CentroResultadoContFin centroResultadoContFin;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnae;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUSO_HORARIO")
    private FusoHorario fusoHorario;
    /**
     * This row has its own ID_GRUPO_EMPRESA link, separate from the one on Empresa, and nothing in
     * these classes keeps the two in step.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICADOR_NATUREZA_JURIDICA")
    private EsocNaturezaJuridica indicadorNaturezaJuridica;
    /** Report logo as hex text (HelperEmpresa.getLogoByteArray decodes it). */
    @Lob
    @Column(name = "LOGO_EMPRESA")
    private String logoRelatorios;
    private Short matriz;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROXY_HTTP")
    private Proxy proxyHTTP;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIME_TRIBUTARIO")
    private RegimeTributario regimeTributario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EMPRESA")
    private TipoEmpresa tipoEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_INDUSTRIA")
    private ClassificacaoIndustria classificacaoIndustria;
    private Short ativo;
    /** Older binary copy of the logo; DaoEmpresaImpl.atualizarHexLogoEmpresa converts it to the hex text in LOGO_EMPRESA. */
    @Lob
    @Column(name = "LOGO_RELATORIOS")
    private byte[] logoRelatoriosLegado;
}
