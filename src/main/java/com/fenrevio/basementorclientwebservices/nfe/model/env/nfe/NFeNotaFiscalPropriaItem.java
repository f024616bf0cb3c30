/*
 * Mutable Lombok model of one NF-e item, nested as static classes: the product with its optional
 * fuel, medicine, traceability, export and import groups, the tax groups, and the returned tax.
 * Items are reached through NFeNotaFiscalPropria.itens; nothing here computes a tax, a total or a
 * quantity, and nothing checks which groups are filled. NFeNotaInfoItemImposto pairs the tax
 * groups with EnumConstantsMentorSimNao flags set through its nine-argument constructor, while the
 * ICMS and IPI containers carry a situation code set through their one-argument constructors.
 * Fields start null except the lists, which start as empty ArrayLists.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.nfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorEscalaRelevante;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIncentivoFiscal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeProdutoCompoeValorNota;
import com.fenrevio.basementor.model.vo.Veiculo;
import java.time.LocalDate;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOrigemProcedencia;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeViaTransporteInternacional;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFormaImportacaoIntermediacao;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * numeroItem is the only position field; nothing keeps it equal to the item's index in the note's
 * list, so a caller that removes an item must renumber the rest by hand.
 */
@Getter
@Setter
public class NFeNotaFiscalPropriaItem {

    /**
     * Stays null until set; inside it, each tax group is a separate object that can be null on its
     * own.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto imposto;
    /**
     * Holds the returned-IPI data for this item, or null when unused.
     */
    private NFeNotaFiscalPropriaItem.NFeImpostoDevolvido impostoDevolvido;
    /**
     * Free text for this item only, separate from the note-level additional information.
     */
    private String informacoesAdicionais;
    private Integer numeroItem;
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto produto;

    public NFeNotaFiscalPropriaItem() {
    }

    /**
     * Both values are Double, and nothing derives one from the other: a 50.0 percent return on an
     * IPI of 20.0 leaves informacaoIPIDevolvido null until the caller sets 10.0.
     */
    @Getter
    @Setter
    public static class NFeImpostoDevolvido {

        private Double informacaoIPIDevolvido;
        private Double percentualDevolucao;

        public NFeImpostoDevolvido() {
        }
    }

    /**
     * The nine sujeito flags sit beside the group fields but are not linked to them: setting
     * sujeitoIPI does not create ipi, and filling ipi does not set sujeitoIPI.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoItemImposto {

        /**
         * The type name NFeotaInfoItemImpostoCOFINS is spelled as it stands; the field and its
         * getter are cofins and getCofins.
         */
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS cofins;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST cofinsst;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS icms;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino icmsUfDestino;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao impostoImportacao;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI ipi;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN issqn;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS pis;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST pisst;
        /**
         * Per-item tax total entered by the caller, not summed from the groups below.
         */
        private Double valorTotalTributos;
        private EnumConstantsMentorSimNao sujeitoIPI;
        private EnumConstantsMentorSimNao sujeitoICMS;
        private EnumConstantsMentorSimNao sujeitoImpostoImportacao;
        private EnumConstantsMentorSimNao sujeitoISSQN;
        private EnumConstantsMentorSimNao sujeitoPIS;
        private EnumConstantsMentorSimNao sujeitoPISST;
        private EnumConstantsMentorSimNao sujeitoCOFINS;
        private EnumConstantsMentorSimNao sujeitoCOFINSST;
        private EnumConstantsMentorSimNao sujeitoICMSUFDestino;

        /**
         * Which tax groups the item is subject to, in the order IPI, ICMS, import tax, ISSQN, PIS,
         * PIS-ST, COFINS, COFINS-ST and interstate ICMS to the destination state.
         */
        public NFeNotaInfoItemImposto(EnumConstantsMentorSimNao sujeitoIPI, EnumConstantsMentorSimNao sujeitoICMS, EnumConstantsMentorSimNao sujeitoImpostoImportacao, EnumConstantsMentorSimNao sujeitoISSQN, EnumConstantsMentorSimNao sujeitoPIS, EnumConstantsMentorSimNao sujeitoPISST, EnumConstantsMentorSimNao sujeitoCOFINS, EnumConstantsMentorSimNao sujeitoCOFINSST, EnumConstantsMentorSimNao sujeitoICMSUFDestino) {
            // Each argument is stored as given, in parameter order, and none is checked, so a null
            // leaves that flag unset. All nine parameters share one type, so two swapped arguments
            // still compile and quietly attach a flag to the wrong tax.
            this.sujeitoIPI = sujeitoIPI;
            this.sujeitoICMS = sujeitoICMS;
            this.sujeitoImpostoImportacao = sujeitoImpostoImportacao;
            this.sujeitoISSQN = sujeitoISSQN;
            this.sujeitoPIS = sujeitoPIS;
            this.sujeitoPISST = sujeitoPISST;
            this.sujeitoCOFINS = sujeitoCOFINS;
            this.sujeitoCOFINSST = sujeitoCOFINSST;
            this.sujeitoICMSUFDestino = sujeitoICMSUFDestino;
        }

        /**
         * Leaves all nine flags null; callers using this constructor have to set each flag through
         * its setter.
         */
        public NFeNotaInfoItemImposto() {
        }

        /**
         * COFINS-ST amounts: percentage and per-unit fields sit together, with no rule on which
         * pair is used.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoCOFINSST {

            private Double percentualAliquota;
            private Double quantidadeVendida;
            private Double valorAliquotaCOFINS;
            private Double valorBaseCalculo;
            private Double valorCOFINS;

            public NFeNotaInfoItemImpostoCOFINSST() {
            }
        }

        /**
         * One field per ICMS situation group plus the situation code; the class puts no limit on
         * how many groups are filled at once.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoICMS {

            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 icms00;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 icms10;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 icms20;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 icms30;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 icms40;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 icms51;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 icms60;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 icms61;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 icms70;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 icms90;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 icmssn101;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 icmssn102;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 icmssn201;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 icmssn202;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 icmssn500;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 icmssn900;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST icmsst;
            /**
             * The only field the one-argument constructor sets; each group below also carries its
             * own codSituacaoTributariaCST, and nothing keeps the two equal.
             */
            private String codigoSituacaoTributaria;

            /**
             * The group is chosen by the CST (without the origin digit) given here.
             */
            public NFeNotaInfoItemImpostoICMS(String codigoSituacaoTributaria) {
                this.codigoSituacaoTributaria = codigoSituacaoTributaria;
            }

            /**
             * Leaves the situation code null along with every group.
             */
            public NFeNotaInfoItemImpostoICMS() {
            }

            /**
             * Single rate and base; percentualAliquota and valorBaseCalculo are not multiplied
             * here, so the caller has to set valorTributo.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS00 {

                private String codModalidadeBCICMS;
                private String codSituacaoTributariaCST;
                /**
                 * origem is a ConstNFeOrigemProcedencia in every ICMS group, while the situation
                 * and modality codes are plain strings.
                 */
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquota;
                private Double percentualFundoCombatePobreza;
                private Double valorBaseCalculo;
                private Double valorFundoCombatePobreza;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoICMS00() {
                }
            }

            /**
             * Combines the own-operation fields of ICMS00 with a full ST block (modality, margin,
             * reduction, base, rate and value) and FundoCombatePobreza fields for both parts.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS10 {

                private String codModalidadeBCICMS;
                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquota;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualFundoCombatePobreza;
                private Double percentualFundoCombatePobrezaST;
                private Double percentualMargemValorICMSST;
                private Double percentualReducaoBCICMSST;
                private Double valorBCFundoCombatePobrezaST;
                private Double valorBCICMSST;
                private Double valorBaseCalculo;
                private Double valorBaseCalculoFundoCombatePobreza;
                private Double valorFundoCombatePobreza;
                private Double valorFundoCombatePobrezaST;
                private Double valorICMSST;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoICMS10() {
                }
            }

            /**
             * Adds base reduction and exemption data to the ICMS00 shape; valorBCICMS is stored as
             * given, not reduced from percentualReducaoBC.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS20 {

                private String codModalidadeBCICMS;
                private String codSituacaoTributariaCST;
                /**
                 * A string with no list of allowed codes here; it goes with valorICMSDesoneracao.
                 */
                private String codigoDesoneracaoIcms;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquota;
                private Double percentualFundoCombatePobreza;
                private Double percentualReducaoBC;
                private Double valorBCFundoCombatePobreza;
                private Double valorBCICMS;
                private Double valorFundoCombatePobreza;
                private Double valorICMSDesoneracao;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoICMS20() {
                }
            }

            /**
             * Carries only the ST block and exemption data, with no own-operation rate or value.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS30 {

                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private String codigoDesoneracaoIcms;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBCICMSST;
                private Double valorBCICMSST;
                private Double valorICMSDesoneracao;
                private Double valorImpostoICMSST;

                public NFeNotaInfoItemImpostoICMS30() {
                }
            }

            /**
             * Holds only the situation, the origin, the exemption reason and the exempted amount.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS40 {

                private String codMotivoDesoneracaoICMS;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double valorICMSDesoneracao;

                public NFeNotaInfoItemImpostoICMS40() {
                }
            }

            /**
             * valorICMSOperacao, valorICMSDiferimento and valorICMS are three stored fields: 100.0
             * of operation ICMS with 40.0 deferred is not turned into 60.0 here.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS51 {

                private String codModalidadeBCICMS;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualDiferimento;
                private Double percentualFundoCombatePobreza;
                private Double percentualICMS;
                private Double percentualReducaoBC;
                private Double valorBCFundoCombatePobreza;
                private Double valorBCICMS;
                private Double valorFundoCombatePobreza;
                private Double valorICMS;
                private Double valorICMSDiferimento;
                private Double valorICMSOperacao;

                public NFeNotaInfoItemImpostoICMS51() {
                }
            }

            /**
             * Retained and effective amounts with their bases and rates, all stored as given.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS60 {

                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaICMSEfetiva;
                private Double percentualAliquotaICMSSTConsumidorFinal;
                private Double valorBCEfetiva;
                private Double valorBCICMSSTRetido;
                private Double valorICMSEfetivo;
                private Double valorICMSSTRetido;
                private Double valorICMSSubstituto;

                public NFeNotaInfoItemImpostoICMS60() {
                }
            }

            /**
             * Uses quantity and ad rem rate fields instead of a percentage base.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS61 {

                private Double aliquotaAdRemRetidoAnteriormente;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double qtdeTribRetidoAnteriormente;
                private Double valorICMSRetidoAnteriormente;

                public NFeNotaInfoItemImpostoICMS61() {
                }
            }

            /**
             * Has both percentualReducaoBC and percentualReducaoBCICMSST, one for the own part and
             * one for the ST part, plus exemption data.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS70 {

                private String codModalidadeBCICMS;
                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private String codigoDesoneracaoIcms;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquota;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualFundoCombatePobrezaST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBC;
                private Double percentualReducaoBCICMSST;
                private Double valorBC;
                private Double valorBCFundoCombatePobrezaST;
                private Double valorBCST;
                private Double valorFundoCombatePobrezaST;
                private Double valorICMSDesoneracao;
                private Double valorICMSST;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoICMS70() {
                }
            }

            /**
             * Own, ST and exemption data in one group; the type makes every field optional.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMS90 {

                private String codModalidadeBCICMS;
                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private String codigoDesoneracaoIcms;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquota;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBC;
                private Double percentualReducaoBCICMSST;
                private Double valorBC;
                private Double valorBCST;
                private Double valorICMSDesoneracao;
                private Double valorICMSST;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoICMS90() {
                }
            }

            /**
             * The credit rate and the credit value are both stored; the value is not derived from
             * the rate.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN101 {

                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaAplicavelCalculoCreditoSN;
                private Double valorCreditoICMSSN;

                public NFeNotaInfoItemImpostoICMSSN101() {
                }
            }

            /**
             * Carries only the situation code and the origin.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN102 {

                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;

                public NFeNotaInfoItemImpostoICMSSN102() {
                }
            }

            /**
             * The credit fields of ICMSSN101 plus an ST block.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN201 {

                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaAplicavelCalculoCreditoSN;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBCICMSST;
                private Double valorBCICMSST;
                private Double valorCreditoICMSSN;
                private Double valorICMSST;

                public NFeNotaInfoItemImpostoICMSSN201() {
                }
            }

            /**
             * An ST block with FundoCombatePobreza ST fields, without the credit fields that
             * ICMSSN201 has.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN202 {

                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualFundoCombatePobrezaST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBCICMSST;
                private Double valorBCFundoCombatePobrezaST;
                private Double valorBCICMSST;
                private Double valorFundoCombatePobrezaST;
                private Double valorICMSST;

                public NFeNotaInfoItemImpostoICMSSN202() {
                }
            }

            /**
             * Retained and effective amounts, including FundoCombatePobreza retained by ST; each
             * is an input from the caller.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN500 {

                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaICMSEfetiva;
                private Double percentualFundoCombatePobrezaRetidoST;
                private Double percentualICMSSTRetido;
                private Double valorBCEfetiva;
                private Double valorBCFundoCombatePobrezaRetidoST;
                private Double valorBCICMSSTRetido;
                private Double valorFundoCombatePobrezaRetidoST;
                private Double valorICMSEfetivo;
                private Double valorICMSSTRetido;

                public NFeNotaInfoItemImpostoICMSSN500() {
                }
            }

            /**
             * Has the most fields of the ICMSSN groups: own base and value, an ST block and credit
             * data.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSSN900 {

                private String codModalidadeBCICMS;
                private String codModalidadeBCICMSST;
                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaAplicavelCalculoCreditoSN;
                /**
                 * Named percentualAliquotaImposto here, where ICMS00, ICMS10, ICMS20, ICMS70 and
                 * ICMS90 use percentualAliquota, so mapping code has to use this name for this
                 * group.
                 */
                private Double percentualAliquotaImposto;
                private Double percentualAliquotaImpostoICMSST;
                private Double percentualMargemValorAdicionadoICMSST;
                private Double percentualReducaoBC;
                private Double percentualReducaoBCICMSST;
                private Double valorBCICMS;
                private Double valorBCICMSST;
                private Double valorCreditoICMSSN;
                private Double valorICMS;
                private Double valorICMSST;

                public NFeNotaInfoItemImpostoICMSSN900() {
                }
            }

            /**
             * ST amounts for the destination state together with effective amounts; the
             * destination base and value are stored, not computed.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoICMSST {

                private String codSituacaoTributariaCST;
                private ConstNFeOrigemProcedencia origem;
                private Double percentualAliquotaICMSEfetiva;
                private Double valorBCEfetiva;
                private Double valorBCICMSSTUFDestino;
                private Double valorICMSEfetivo;
                private Double valorICMSSTUFDestino;
                private Double valorICMSSubstituto;

                public NFeNotaInfoItemImpostoICMSST() {
                }
            }
        }

        /**
         * The rates and the destination and sender amounts are separate inputs: a base of 100.0
         * with its rates filled in does not fill valorICMSInterestadualDestino.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoICMSUFDestino {

            private Double percentualAliquotaInternaDestino;
            private Double percentualInterestadual;
            private Double percentualProvisorioPartilha;
            private Double percentualRelativoFundoCombatePobrezaDestino;
            private Double valorBCFundoCombatePobrezaDestino;
            private Double valorBaseCalculoDestino;
            private Double valorICMSInterestadualDestino;
            private Double valorICMSInterestadualRemetente;
            private Double valorRelativoFundoCombatePobrezaDestino;

            public NFeNotaInfoItemImpostoICMSUFDestino() {
            }
        }

        /**
         * Holds the CST and codigoEnquadramento plus one nested group for the taxed case and one
         * for the untaxed case; both groups can be set, and nothing chooses between them.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoIPI {

            private String codigoCSTIPI;
            private String codigoEnquadramento;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado naoTributado;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tributado;

            /**
             * Sets only the CST and leaves codigoEnquadramento and both groups null; the
             * no-argument constructor below leaves the CST null as well.
             */
            public NFeNotaInfoItemImpostoIPI(String codigoCSTIPI) {
                this.codigoCSTIPI = codigoCSTIPI;
            }

            public NFeNotaInfoItemImpostoIPI() {
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoIPINaoTributado {

                /**
                 * Each nested group repeats the CST as situacaoTributariaCST, and nothing keeps it
                 * equal to codigoCSTIPI.
                 */
                private String situacaoTributariaCST;

                public NFeNotaInfoItemImpostoIPINaoTributado() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoIPITributado {

                private Double percentualAliquota;
                /**
                 * Holds the rate fields (base, percentage) and the per-unit fields (quantidade,
                 * valorUnidadeTributavel) together; which pair applies is up to the caller.
                 */
                private Double quantidade;
                private String situacaoTributariaCST;
                private Double valorBaseCalculo;
                private Double valorTributo;
                private Double valorUnidadeTributavel;

                public NFeNotaInfoItemImpostoIPITributado() {
                }
            }
        }

        /**
         * codigoMunicipio is an Integer while codigoMunicipioIncidenciaImposto is a String, so the
         * same code needs a different conversion for each field.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoISSQN {

            private Integer codigoMunicipio;
            private String codigoMunicipioIncidenciaImposto;
            private String codigoServico;
            private ConstNFeIndicadorIncentivoFiscal indicadorIncentivoFiscal;
            private Double valor;
            private Double valorAliquota;
            private Double valorBaseCalculo;
            private Double valorRetencaoISS;

            public NFeNotaInfoItemImpostoISSQN() {
            }
        }

        /**
         * Four stored amounts; nothing adds them together.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoImportacao {

            private Double valorBaseCalculo;
            private Double valorDespesaAduaneira;
            private Double valorIOF;
            private Double valorImpostoImportacao;

            public NFeNotaInfoItemImpostoImportacao() {
            }
        }

        /**
         * Four PIS shapes (rate, untaxed, other operations, quantity); all four can be set at once
         * because nothing chooses between them.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoPIS {

            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota aliquota;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado naoTributado;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes outrasOperacoes;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade quantidade;

            public NFeNotaInfoItemImpostoPIS() {
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoPISAliquota {

                /**
                 * Declared as raw Comparable, so a String, an enum constant or a number can be
                 * stored; a reader has to cast, and a cast to the wrong type throws
                 * ClassCastException at run time. The same holds for each codSituacaoTributariaCST
                 * in the PIS and COFINS groups.
                 */
                private Comparable codSituacaoTributariaCST;
                private Double percentualAliquota;
                private Double valorBaseCalculo;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoPISAliquota() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoPISNaoTributado {

                private Comparable codSituacaoTributariaCST;

                public NFeNotaInfoItemImpostoPISNaoTributado() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoPISOutrasOperacoes {

                /**
                 * Carries both percentage and per-unit fields, while the aliquota and quantidade
                 * groups hold only one kind each.
                 */
                private Comparable codSituacaoTributariaCST;
                private Double percentualAliquota;
                private Double quantidadeVendida;
                private Double valorAliquota;
                private Double valorBaseCalculo;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoPISOutrasOperacoes() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoPISQuantidade {

                private Comparable codSituacaoTributariaCST;
                private Double quantidadeVendida;
                private Double valorAliquota;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoPISQuantidade() {
                }
            }
        }

        /**
         * PIS-ST with the rate and the quantity fields in one class; the caller decides which pair
         * is filled.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemImpostoPISST {

            private Double percentualAliquota;
            private Double quantidadeVendida;
            private Double valorAliquota;
            private Double valorBaseCalculo;
            private Double valorTributo;

            public NFeNotaInfoItemImpostoPISST() {
            }
        }

        /**
         * The same four-way shape as the PIS group; the untaxed group is named naoTributavel here
         * but naoTributado in PIS.
         */
        @Getter
        @Setter
        public static class NFeotaInfoItemImpostoCOFINS {

            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota aliquota;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel naoTributavel;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes outrasOperacoes;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade quantidade;

            public NFeotaInfoItemImpostoCOFINS() {
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoCOFINSAliquota {

                private Comparable codSituacaoTributariaCST;
                private Double percentualAliquota;
                private Double valorBaseCalculo;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoCOFINSAliquota() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoCOFINSNaoTributavel {

                private Comparable codSituacaoTributariaCST;

                public NFeNotaInfoItemImpostoCOFINSNaoTributavel() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoCOFINSOutrasOperacoes {

                private Comparable codSituacaoTributariaCST;
                private Double quantidadeVendida;
                private Double valorAliquota;
                private Double valorBaseCalculo;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoCOFINSOutrasOperacoes() {
                }
            }

            @Getter
            @Setter
            public static class NFeNotaInfoItemImpostoCOFINSQuantidade {

                private Comparable codSituacaoTributariaCST;
                private Double quantidadeVendida;
                private Double valorAliquota;
                private Double valorTributo;

                public NFeNotaInfoItemImpostoCOFINSQuantidade() {
                }
            }
        }
    }

    /**
     * Commercial and taxable quantities, units and unit prices are kept as separate sets so the
     * tax unit can differ from the selling unit; nothing converts between them.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoItemProduto {

        private String codigoDeBarras;
        private String codigoDeBarrasTributavel;
        /**
         * Starts empty; each declaration keeps its own list of additions.
         */
        private List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao> declaracoesImportacao = new ArrayList<>();
        /**
         * Starts empty, with one entry per batch.
         */
        private List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> rastros = new ArrayList<>();
        /**
         * A string, so the code is kept exactly as typed, with no format check.
         */
        private String cfop;
        private String codigo;
        private String codigoBeneficioFiscalUF;
        private String codigoEspecificadorSituacaoTributaria;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel combustivel;
        /**
         * An enum flag; nothing here applies it to the note totals.
         */
        private ConstNFeProdutoCompoeValorNota compoeValorNota;
        private String descricao;
        /**
         * Starts empty; each entry can hold a drawback act number and an indirect export group.
         */
        private List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao> detalhesExportacao = new ArrayList<>();
        private String extipi;
        private ConstNFeIndicadorEscalaRelevante indicadorEscalaRelevante;
        private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento medicamento;
        private String ncm;
        private String numeroControleFCI;
        private String numeroPedidoCliente;
        private Integer numeroPedidoItemCliente;
        /**
         * quantidadeComercial times valorUnitario is not written into valorTotalBruto: 3.0 units
         * at 2.5 leave valorTotalBruto null until the caller sets 7.5.
         */
        private Double quantidadeComercial;
        /**
         * Goes with unidadeTributavel and valorUnitarioTributavel, the same way the commercial
         * quantity goes with its unit and price.
         */
        private Double quantidadeTributavel;
        private String unidadeComercial;
        private String unidadeTributavel;
        private Double valorDesconto;
        private Double valorFrete;
        private Double valorOutrasDespesasAcessorias;
        private Double valorSeguro;
        private Double valorTotalBruto;
        private Double valorUnitario;
        private Double valorUnitarioTributavel;
        /**
         * Uses the Veiculo type imported from another package, not a class nested here.
         */
        private Veiculo veiculo;

        public NFeNotaInfoItemProduto() {
        }

        /**
         * Stays null unless set; holds the product code and description, the mix percentages and
         * the optional CIDE and encerrante groups.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemProdutoCombustivel {

            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelCIDE cide;
            private String codigoProdutoANP;
            private String descricaoProdutoANP;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante encerrante;
            private Double percentualGLPDerivadoPetroleo;
            private Double percentualGasNaturalImportado;
            private Double percentualGasNaturalNacional;
            private Double percentualIndiceMisturaBio;
            private Double quantidade;
            private String uf;
            private Double valorPartida;

            public NFeNotaInfoItemProdutoCombustivel() {
            }

            /**
             * Three stored values; valor is not computed from quantidadeBCCIDE and valorAliquota.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemProdutoCombustivelCIDE {

                private Double quantidadeBCCIDE;
                private Double valor;
                private Double valorAliquota;

                public NFeNotaInfoItemProdutoCombustivelCIDE() {
                }
            }

            /**
             * The initial and final readings are separate fields, and their difference is not
             * computed: readings of 1000.0 and 1050.0 do not produce 50.0 anywhere in this class.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemProdutoCombustivelEncerrante {

                private String numeroBico;
                private String numeroBomba;
                private String numeroTanque;
                private Double valorEncerramentoFinal;
                private Double valorEncerramentoInicial;

                public NFeNotaInfoItemProdutoCombustivelEncerrante() {
                }
            }
        }

        /**
         * The codes and the reason are strings; precoMaximoConsumidor is a Double that can stay
         * null.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemProdutoMedicamento {

            private String codigoProdutoAnvisa;
            private String motivoIsencao;
            private Double precoMaximoConsumidor;

            public NFeNotaInfoItemProdutoMedicamento() {
            }
        }

        /**
         * The manufacture and expiry dates are LocalDate and are not compared, so an expiry before
         * manufacture is stored as given.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemProdutoRastreabilidade {

            private String numeroLote;
            private String codigoAgregacao;
            private LocalDate dataFabricacao;
            private LocalDate dataValidade;
            private Double quantidadeLote;

            public NFeNotaInfoItemProdutoRastreabilidade() {
            }
        }

        /**
         * A Long act number plus an optional indirect export group.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemDetalheExportacao {

            private Long atoConcessorioDrawback;
            private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao.NFeNotaInfoItemExportacaoIndireta exportacaoIndireta;

            public NFeNotaInfoItemDetalheExportacao() {
            }

            /**
             * The key, registration number and exported quantity are independent; the quantity is
             * not checked against the item's quantities.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemExportacaoIndireta {

                private String chaveAcessoNFe;
                private Long numeroRegistroExportacao;
                private Double quantidadeItemEfetivamenteExportado;

                public NFeNotaInfoItemExportacaoIndireta() {
                }
            }
        }

        /**
         * The dates are LocalDate, and the transport route and intermediation form are enums; the
         * other codes are plain strings.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoItemProdutoDeclaracaoImportacao {

            /**
             * Starts empty for each declaration.
             */
            private List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao.NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao> adicoes = new ArrayList<>();
            private ConstNFeViaTransporteInternacional transporteInternacional;
            private String cnpj;
            private String codigoExportador;
            private LocalDate dataDesembaraco;
            private LocalDate dataRegistro;
            private ConstNFeFormaImportacaoIntermediacao formaImportacaoIntermediacao;
            private String localDesembaraco;
            private String numeroRegistro;
            private String ufDesembaraco;
            private String ufTerceiro;
            private Double valorAFRMM;

            public NFeNotaInfoItemProdutoDeclaracaoImportacao() {
            }

            /**
             * numero and sequencial are separate Integers, with no uniqueness check across the
             * additions of a declaration.
             */
            @Getter
            @Setter
            public static class NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao {

                private String codigoFabricante;
                private Double desconto;
                private Integer numero;
                private Long numeroAtoConcessorioDrawback;
                private Integer sequencial;

                public NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao() {
                }
            }
        }
    }
}
