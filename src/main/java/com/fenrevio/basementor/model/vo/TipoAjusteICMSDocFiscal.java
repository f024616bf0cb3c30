/*
 * Entity holding a codigo, a gerarContabilizacao Short and six code strings, plus lazy references
 * to a HistoricoPadrao and to two PlanoConta rows, one for credit and one for debit. Lombok
 * generates every accessor.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoAjusteICMSDocFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigo;
    private Short gerarContabilizacao;
    /**
     * These three references are lazy, so a getter may hand back an unloaded proxy. Reading its
     * fields needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    /**
     * Credit and debit point at the same entity type through separate join columns, so the two may
     * name different PlanoConta rows or the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CREDITO")
    private PlanoConta planoContaCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEBITO")
    private PlanoConta planoContaDebito;
    private String codAjusteIcms;
    private String codInfluenciaRecol;
    private String codReflexoApIcms;
    private String codResponsabilidade;
    private String origemTributacao;
    private String tipoApuracao;
}
