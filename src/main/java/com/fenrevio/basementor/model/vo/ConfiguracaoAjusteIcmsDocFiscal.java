/*
 * JPA entity that ties a TipoAjusteICMSDocFiscal and an ObsFaturamento to five AvaliadorExpressoes
 * formulas, one for the condition of application and four for the ICMS base, rate, ICMS value and
 * other value, plus a descricaoComplementar text. It is stored in CONF_AJUSTE_ICMS_DOC_FISCAL.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CONF_AJUSTE_ICMS_DOC_FISCAL")
@Getter
@Setter
public class ConfiguracaoAjusteIcmsDocFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricaoComplementar;
    /**
     * All five formula fields point to the same entity type through separate columns, so the same
     * AvaliadorExpressoes row may fill more than one role; none cascade, so each must already be
     * saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULA_ALIQ_ICMS")
    private AvaliadorExpressoes formulaAliqIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULA_BC_ICMS")
    private AvaliadorExpressoes formulaBCIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULA_CONDICAO_APLICACAO")
    private AvaliadorExpressoes formulaCondicaoAplicacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULA_VALOR_ICMS")
    private AvaliadorExpressoes formulaValorIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMULA_VALOR_OUTROS")
    private AvaliadorExpressoes formulaValorOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_FATURAMENTO")
    private ObsFaturamento obsFaturamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_AJUSTE_ICMS_DOC_FISCAL")
    private TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal;
}
