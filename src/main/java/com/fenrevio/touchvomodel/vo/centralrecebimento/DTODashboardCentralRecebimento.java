/*
 * Aggregated figures for a receipts dashboard: payment-method shares, a ranking, the receipt rows
 * themselves, and a set of counts and Double totals. Payments and Rank are nested row types. Each
 * Rank also lists its own receipts as DTORecebimento, the same type as the top-level receipts
 * list.
 */
package com.fenrevio.touchvomodel.vo.centralrecebimento;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODashboardCentralRecebimento {

    /**
     * paymentsMethod and rank start as empty lists, but receipts starts null, so only the first
     * two can be appended to right away.
     */
    private List<DTODashboardCentralRecebimento.Payments> paymentsMethod = new ArrayList<>();
    private List<Rank> rank = new ArrayList<>();
    private List<DTORecebimento> receipts;
    private Integer averageTimeReceive;
    private Double delinquencyRate;
    private Integer documentsReceived;
    private Integer documentsReceivedLate;
    private Integer qtdExpiredDocuments;
    private Double totalDiscount;
    private Double totalExpired;
    private Double totalFine;
    private Double totalInterest;
    private Double totalOtherAditions;
    private Double totalOtherDiscounts;
    private Double totalPredicted;
    private Double totalReceived;
    private Double totalReceivedLate;

    public DTODashboardCentralRecebimento() {
    }

    @Getter
    @Setter
    public static class Payments {

        private Double amount;
        private String description;
        private Long identificador;
        /**
         * percentage is stored beside amount; nothing here computes one from the other or checks
         * that the shares add up to 100.
         */
        private Double percentage;

        public Payments() {
        }
    }

    @Getter
    @Setter
    public static class Rank {

        private Long identificador;
        /**
         * Null until set, like the top-level receipts list.
         */
        private List<DTORecebimento> receipts;
        private Double amount;
        private String name;
        /**
         * The position is stored, not derived from list order, so sorting the rank list does not
         * update it.
         */
        private Integer position;

        public Rank() {
        }
    }
}
