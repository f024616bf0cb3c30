/*
 * JPA entity, stored in CONF_PLANILHA_EXCEL_EVENTOS_IT, carrying only its key and the lazy link to
 * its ConfPlanilhaExcelEventos.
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

/**
 * Column setting of the payroll-events spreadsheet layout.
 */
@Entity
@Table(name = "CONF_PLANILHA_EXCEL_EVENTOS_IT")
@Getter
@Setter
public class ConfPlanilhaExcelEventosItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This field owns ID_CONF_PLANILHA_EXCEL_EVENTOS, so adding the item to the parent's list
     * without setting it leaves that column null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_PLANILHA_EXCEL_EVENTOS")
    private ConfPlanilhaExcelEventos confPlanilhaExcelEventos;
}
