/*
 * Builds a PIS/COFINS ledger entry (LancamentoSpedPisCofins) from one of four sources: a title
 * settlement, a third-party invoice item, an own invoice item, or an accounting entry with its
 * PIS/COFINS account settings. Each getNew overload fills the same fields: date, amount, CST,
 * bases, rates, taxes, credit nature, origin and operation indicators, company and registration
 * date. The settlement and accounting-entry overloads compute the taxes themselves and derive the
 * operation indicator from the CST code. The invoice overloads copy the taxes from the item's
 * fiscal book record and take the indicators from the item's fiscal model. The overloads share no
 * state.
 */
package com.fenrevio.basementorservice.components.spedpiscofins.lancamentospedpiscofins;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.spedpiscofins.EnumConstSpedContF100IndOrig;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasPisCofinsSpedCont;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoSpedPisCofins;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class CompLancamentoSpedPisCofins {

    /**
     * Returns null unless the title's document type exists, is flagged to generate the entry, and
     * has tipoTitulo equal to 2 or to the title's pagRec. An entry already on the settlement is
     * reused and overwritten, so calling this again updates that entry instead of creating a
     * second one.
     */
    public static LancamentoSpedPisCofins getNew(BaixaTitulo baixa) {
        TipoDoc tipoDoc = baixa.getTitulo().getTipoDoc();
        if (tipoDoc != null && ToolMethods.isEquals(tipoDoc.getGerarLancamentoPisCofins(), EnumConstantsMentorSimNao.SIM.getValue()) && (ToolMethods.isEquals(tipoDoc.getTipoTitulo(), (short) 2) || ToolMethods.isEquals(tipoDoc.getTipoTitulo(), baixa.getTitulo().getPagRec()))) {
            LancamentoSpedPisCofins vo = baixa.getLancamentoPisCofins();
            if (vo == null) {
                vo = new LancamentoSpedPisCofins();
            }
            // The settlement total is both the operation value and the PIS and COFINS base, and
            // the operation date is the liquidation date of the settlement group.
            Double valor = baixa.getTotalOperacao();
            vo.setDataOper(baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao());
            vo.setVrOper(valor);
            vo.setCstPis(tipoDoc.getIncidenciaPisCofins());
            vo.setCstCofins(tipoDoc.getIncidenciaPisCofins());
            vo.setVrBcPis(valor);
            vo.setVrBcCofins(valor);
            vo.setAliqPis(tipoDoc.getAliquotaPis());
            vo.setPlanoConta(baixa.getTitulo().getPlanoConta());
            vo.setParticipante(baixa.getTitulo().getPessoa());
            vo.setAliqCofins(tipoDoc.getAliquotaCofins());
            // Tax is the base times the percent rate, rounded to two places. For example, a base
            // of 1000.00 at 1.65 gives 16.50 for PIS, and at 7.6 gives 76.00 for COFINS.
            vo.setVrPis(ToolFormatter.arrredondarNumero(vo.getVrBcPis() * (vo.getAliqPis() / 100), 2));
            vo.setVrCofins(ToolFormatter.arrredondarNumero(vo.getVrBcCofins() * (vo.getAliqCofins() / 100), 2));
            vo.setNatBcCredito(tipoDoc.getNatBcCredito());
            vo.setIndOrigCred(tipoDoc.getIndOrigCred());
            // Operation indicator derived from the CST code: 1 for 01-03, 2 for the listed codes, otherwise 0
            if (!tipoDoc.getIncidenciaPisCofins().getCodigo().equals("01") &&
                    !tipoDoc.getIncidenciaPisCofins().getCodigo().equals("02") &&
                    !tipoDoc.getIncidenciaPisCofins().getCodigo().equals("03") &&
                    !tipoDoc.getIncidenciaPisCofins().getCodigo().equals("01")) {
                if (tipoDoc.getIncidenciaPisCofins().getCodigo().equals("04") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("06") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("07") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("08") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("09") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("49") ||
                        tipoDoc.getIncidenciaPisCofins().getCodigo().equals("99")) {
                    vo.setIndOper(Short.valueOf("2"));
                } else {
                    vo.setIndOper(Short.valueOf("0"));
                }
            } else {
                vo.setIndOper(Short.valueOf("1"));
            }
            // The registration date is reset on every call, including when an existing entry is
            // reused.
            vo.setDataCadastro(new Date());
            vo.setEmpresa(baixa.getTitulo().getEmpresa());
            return vo;
        }
        return null;
    }

    /**
     * Builds an entry for a purchase item. The supplier is the participant, the entry date is the
     * operation date, and the debit account is used. Values, bases, rates and taxes are copied
     * from the item's fiscal book record, not recalculated.
     */
    public static LancamentoSpedPisCofins getNew(ItemNotaTerceiros itemNotaTerceiros) {
        LancamentoSpedPisCofins vo = new LancamentoSpedPisCofins();
        vo.setProduto(itemNotaTerceiros.getProduto());
        vo.setParticipante(itemNotaTerceiros.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa());
        vo.setPlanoConta(itemNotaTerceiros.getPlanoContaDeb());
        vo.setDataOper(itemNotaTerceiros.getNotaFiscalTerceiros().getDataEntrada());
        vo.setVrOper(itemNotaTerceiros.getItemNotaLivroFiscal().getValorTotal());
        vo.setCstPis(itemNotaTerceiros.getIncidenciaPisCofins());
        vo.setCstCofins(itemNotaTerceiros.getIncidenciaPisCofins());
        vo.setVrBcPis(itemNotaTerceiros.getItemNotaLivroFiscal().getVrBCPis());
        vo.setVrBcCofins(itemNotaTerceiros.getItemNotaLivroFiscal().getVrBCCofins());
        vo.setAliqPis(itemNotaTerceiros.getItemNotaLivroFiscal().getAliquotaPis());
        vo.setAliqCofins(itemNotaTerceiros.getItemNotaLivroFiscal().getAliquotaCofins());
        vo.setVrPis(itemNotaTerceiros.getItemNotaLivroFiscal().getVrPis());
        vo.setVrCofins(itemNotaTerceiros.getItemNotaLivroFiscal().getVrCofins());
        // The item's own credit nature takes precedence. Only when it is null does the PIS/COFINS
        // fiscal model supply it, so that model chain must exist in that case.
        if (itemNotaTerceiros.getNaturezaBCCredito() != null) {
            vo.setNatBcCredito(itemNotaTerceiros.getNaturezaBCCredito());
        } else {
            vo.setNatBcCredito(itemNotaTerceiros.getModeloFiscal().getModeloFiscalPisCofins().getNaturezaBCCredito());
        }
        // The origin and operation indicators always come from the model's F100 settings, so the
        // item needs a fiscal model with PIS/COFINS and F100 parts, or these calls fail.
        vo.setIndOrigCred(itemNotaTerceiros.getModeloFiscal().getModeloFiscalPisCofins().getModeloPisCofinsF100().getIndOrigCred());
        vo.setIndOper(itemNotaTerceiros.getModeloFiscal().getModeloFiscalPisCofins().getModeloPisCofinsF100().getIndOper());
        vo.setDataCadastro(new Date());
        vo.setEmpresa(itemNotaTerceiros.getNotaFiscalTerceiros().getEmpresa());
        // Links the entry back to the source item.
        vo.setItemNotaOrigemTerc(itemNotaTerceiros);
        return vo;
    }

    /**
     * Works like the purchase item overload, except that the participant is the customer and the
     * operation date is the invoice issue date.
     */
    public static LancamentoSpedPisCofins getNew(ItemNotaFiscalPropria itemNotaPropria) {
        LancamentoSpedPisCofins vo = new LancamentoSpedPisCofins();
        vo.setProduto(itemNotaPropria.getProduto());
        vo.setParticipante(itemNotaPropria.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa());
        vo.setPlanoConta(itemNotaPropria.getPlanoContaDeb());
        vo.setDataOper(itemNotaPropria.getNotaFiscalPropria().getDataEmissaoNota());
        vo.setVrOper(itemNotaPropria.getItemNotaLivroFiscal().getValorTotal());
        vo.setCstPis(itemNotaPropria.getIncidenciaPisCofins());
        vo.setCstCofins(itemNotaPropria.getIncidenciaPisCofins());
        vo.setVrBcPis(itemNotaPropria.getItemNotaLivroFiscal().getVrBCPis());
        vo.setVrBcCofins(itemNotaPropria.getItemNotaLivroFiscal().getVrBCCofins());
        vo.setAliqPis(itemNotaPropria.getItemNotaLivroFiscal().getAliquotaPis());
        vo.setAliqCofins(itemNotaPropria.getItemNotaLivroFiscal().getAliquotaCofins());
        vo.setVrPis(itemNotaPropria.getItemNotaLivroFiscal().getVrPis());
        vo.setVrCofins(itemNotaPropria.getItemNotaLivroFiscal().getVrCofins());
        // The same precedence applies here: the item's credit nature first, then the fiscal
        // model's value.
        if (itemNotaPropria.getNaturezaBCCredito() != null) {
            vo.setNatBcCredito(itemNotaPropria.getNaturezaBCCredito());
        } else {
            vo.setNatBcCredito(itemNotaPropria.getModeloFiscal().getModeloFiscalPisCofins().getNaturezaBCCredito());
        }
        vo.setIndOrigCred(itemNotaPropria.getModeloFiscal().getModeloFiscalPisCofins().getModeloPisCofinsF100().getIndOrigCred());
        vo.setIndOper(itemNotaPropria.getModeloFiscal().getModeloFiscalPisCofins().getModeloPisCofinsF100().getIndOper());
        vo.setDataCadastro(new Date());
        vo.setEmpresa(itemNotaPropria.getNotaFiscalPropria().getEmpresa());
        // Links the entry to the own invoice item.
        vo.setItemNotaOrigemProp(itemNotaPropria);
        return vo;
    }

    /**
     * Builds an entry from an accounting entry. The caller supplies the company and the chart
     * account instead of having them read from the entry.
     */
    public static LancamentoSpedPisCofins getNew(Lancamento lancamento, Empresa empresa, ContasPisCofinsSpedCont contasPisCofinsSpedCont, PlanoConta planoConta) {
        LancamentoSpedPisCofins vo = new LancamentoSpedPisCofins();
        vo.setIndOper(EnumConstSpedContF100IndOrig.OPERACAO_MERC_INTERNO_0.getEnumId());
        // Operation indicator derived from the PIS CST code: 1 for 01-03, 2 for the listed codes, otherwise 0
        if (!contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("01") &&
                !contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("02") &&
                !contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("03")) {
            if (contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("04") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("06") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("07") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("08") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("09") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("49") ||
                    contasPisCofinsSpedCont.getIncidenciaPis().getCodigo().equals("99")) {
                vo.setIndOper(Short.valueOf("2"));
            } else {
                vo.setIndOper(Short.valueOf("0"));
            }
        } else {
            vo.setIndOper(Short.valueOf("1"));
        }
        // The credit origin is fixed to the domestic-market enum value rather than read from the
        // settings.
        vo.setIndOrigCred(EnumConstSpedContF100IndOrig.OPERACAO_MERC_INTERNO_0.getEnumId());
        vo.setPlanoConta(planoConta);
        vo.setDataOper(lancamento.getDataLancamento());
        vo.setVrOper(lancamento.getValor());
        vo.setCstPis(contasPisCofinsSpedCont.getIncidenciaPis());
        vo.setCstCofins(contasPisCofinsSpedCont.getIncidenciaCofins());
        // The base and rate are set only for a positive rate. With a zero rate they keep whatever
        // the new object holds, while the tax below still evaluates to 0.
        if (contasPisCofinsSpedCont.getAliquotaPis() > 0) {
            vo.setVrBcPis(lancamento.getValor());
            vo.setAliqPis(contasPisCofinsSpedCont.getAliquotaPis());
        }
        if (contasPisCofinsSpedCont.getAliquotaCofins() > 0) {
            vo.setVrBcCofins(lancamento.getValor());
            vo.setAliqCofins(contasPisCofinsSpedCont.getAliquotaCofins());
        }
        vo.setNatBcCredito(contasPisCofinsSpedCont.getNaturezaBCCredito());
        // This multiplies before dividing, so a value of 200 at 1.65 gives 330 / 100 = 3.30. The
        // tax is computed even when the base was left unset above.
        vo.setVrPis(ToolFormatter.arrredondarNumero((lancamento.getValor() * contasPisCofinsSpedCont.getAliquotaPis()) / 100, 2));
        vo.setVrCofins(ToolFormatter.arrredondarNumero((lancamento.getValor() * contasPisCofinsSpedCont.getAliquotaCofins()) / 100, 2));
        vo.setEmpresa(empresa);
        vo.setDataCadastro(new Date());
        return vo;
    }
}
