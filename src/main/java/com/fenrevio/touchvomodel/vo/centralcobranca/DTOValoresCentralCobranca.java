/*
 * Summary figures for a billing view: four Double totals, the last purchase's date and value, and
 * a period String, all null until set.
 */
package com.fenrevio.touchvomodel.vo.centralcobranca;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOValoresCentralCobranca {

    private Date dataUltimaCompra;
    /**
     * Free-form String; no format is enforced here.
     */
    private String periodo;
    private Double totalAVencer;
    private Double totalCompras;
    private Double totalPago;
    private Double totalVencido;
    private Double valorUltimaCompra;

    public DTOValoresCentralCobranca() {
    }
}
