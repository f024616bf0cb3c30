/*
 * JPA entity whose only data besides its key is the lazy link to the owning
 * ConfPlanilhaExcelCotCompra, stored in CONF_PLANILHA_EXCEL_COT_COMP_IT.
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
 * Column setting of the purchase-quotation spreadsheet layout.
 */
@Entity
@Table(name = "CONF_PLANILHA_EXCEL_COT_COMP_IT")
@Getter
@Setter
public class ConfPlanilhaExcelCotCompraItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the parent's itensConf list: this field writes
     * ID_CONF_PLANILHA_EXCEL_COT_COMP, so an item left null here is saved unlinked.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_PLANILHA_EXCEL_COT_COMP")
    private ConfPlanilhaExcelCotCompra confPlanilhaExcelCotCompra;
}
