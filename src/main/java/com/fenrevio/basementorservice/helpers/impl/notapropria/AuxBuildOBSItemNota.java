/*
 * Builds the extra text for one ItemNotaFiscalPropria by concatenating six segments in a fixed
 * order: per-grade lines, a unit-conversion line with a computed quantity, a line from the
 * ObsItemPrevImpostos template, an FCI line, FCP lines and the modelo fiscal's item observations.
 * Each segment is gated by flags on OpcoesFaturamento, the item's ModeloFiscal or item values.
 * Each is rendered by CompOBSFaturamento.buildOBS from a template, sometimes with StringToken
 * values. getInfAdItemSistema, the only non-private method, joins the segments and caps the result
 * at 500 characters. No state is kept between calls.
 */
package com.fenrevio.basementorservice.helpers.impl.notapropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelofiscal.EnumConstModeloFiscalObs;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalObsContrib;
import com.fenrevio.basementor.model.vo.ModeloFiscalObsFisco;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorservice.service.impl.fichaconteudoimportacao.ServiceFichaConteudoImportacaoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isStrWithData;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isWithData;

class AuxBuildOBSItemNota {

    /**
     * Segment order is fixed, so when the cap applies the later segments lose text first, starting
     * with the modelo fiscal observations. op must be non-null, since getDescLote reads it before
     * any check.
     */
    public String getInfAdItemSistema(ItemNotaFiscalPropria i, UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario, OpcoesFaturamento op) {
        StringBuilder s = new StringBuilder();
        s.append(getDescLote(i, op));
        s.append(getDescUnMedida(i, op));
        s.append(getPrevImpostosProd(i, op));
        s.append(getFichaConteudoImportacao(i, ufEmitente, ufDestinatario, op));
        s.append(getValoresFCP(i, op));
        s.append(checkAndSetObsMod(i));
        // Example: segments of 300, 150 and 120 characters total 570; substring keeps characters 0
        // to 499, cutting the last segment to 50.
        if (s.length() > 500) {
            return s.substring(0, 500);
        } else {
            return s.toString();
        }
    }

    /**
     * Adds text only when op.getObsLoteFabItemNota() is affirmative, the item has grades, and its
     * Produto exists with a loteUnico other than SIM; a null Produto gives no text.
     */
    private StringBuilder getDescLote(ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        StringBuilder s = new StringBuilder();
        if (!ToolMethods.isAffirmative(op.getObsLoteFabItemNota())) {
            return s;
        }
        if (!isWithData(i.getGradesNotaFiscalPropria())) {
            return s;
        }
        if (i.getProduto() != null) {
            if (isEquals(i.getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
                return s;
            } else {
                // Only the first grade's movimentacaoFisica is checked: with the option at 1 and
                // that value at 0, all grade lines are dropped, even if later grades differ.
                if (isEquals(op.getDesconsiderarInformLoteNotaNaoMovEstoque(), (short) 1)) {
                    if (isEquals(i.getGradesNotaFiscalPropria().get(0).getMovimentacaoFisica(), (short) 0)) {
                        return s;
                    }
                }
            }
        } else {
            return s;
        }
        // One buildOBS result per grade, in list order, with no separator added here.
        for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {
            s.append(CompOBSFaturamento.buildOBS(op.getObsItemLoteFabricacao(), g));
        }
        return s;
    }

    /**
     * Skipped when op's flag is 1 or when item and product units already match under isEquals.
     * Otherwise text is added only if both units are non-null and differ by equals, so an item
     * with no unit gets nothing.
     */
    private StringBuilder getDescUnMedida(ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        StringBuilder s = new StringBuilder();
        if (isEquals(op.getNaoExibirMensagemConversaoItemNota(), (short) 1)) {
            return s;
        }
        if (i.getProduto() != null && isEquals(i.getUnidadeMedida(), i.getProduto().getUnidadeMedida())) {
            return s;
        }
        if ((i.getUnidadeMedida() != null) && (i.getProduto() != null)) {
            // QUANTIDADE_CONVERTIDA is quantidadeTotal times fatorConversao, formatted with 3: a
            // total of 2 with factor 12 passes 24.
            if (!i.getUnidadeMedida().equals(i.getProduto().getUnidadeMedida()))
                s.append(CompOBSFaturamento.buildOBS(op.getObsItemConversaoUn(), i, ToolMethods.toList(new StringToken("QUANTIDADE_CONVERTIDA", ToolFormatter.formataNumero(i.getQuantidadeTotal() * i.getFatorConversao(), 3)))));
        }
        return s;
    }

    private StringBuilder getPrevImpostosProd(ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        StringBuilder s = new StringBuilder();
        if (i.getModeloFiscal() == null) {
            return s;
        }
        // Renders op's ObsItemPrevImpostos template only when the item's ModeloFiscal has
        // imprimirPrevImpInfProd equal to 1; a missing modelo or any other value gives no text.
        if (!isEquals(i.getModeloFiscal().getImprimirPrevImpInfProd(), (short) 1)) {
            return s;
        }
        s.append(CompOBSFaturamento.buildOBS(op.getObsItemPrevImpostos(), i));
        return s;
    }

    private StringBuilder getFichaConteudoImportacao(ItemNotaFiscalPropria i, UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario, OpcoesFaturamento op) {
        ServiceFichaConteudoImportacaoImpl service = Context.get(ServiceFichaConteudoImportacaoImpl.class);
        StringBuilder s = new StringBuilder();
        if (i.getModeloFiscal() == null) {
            return s;
        }
        // The ModeloFiscal must carry a ModeloFiscalIcms with an IncidenciaIcms, since neither is
        // null-checked before the incidence test.
        if (!isIncidenciaFCI(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms(), ufEmitente, ufDestinatario)) {
            return s;
        }
        Map hash = service.findDadosProdutoFCI(i.getProduto());
        if (hash == null) {
            return s;
        }
        // A null map adds nothing. Otherwise the raw map's two entries are cast:
        // COEFICIENTE_IMPORTACAO to Double, formatted with 2, and CODIGO_FCI to String.
        Double coeficienteImportacao = (Double) hash.get("COEFICIENTE_IMPORTACAO");
        String codigoFCI = (String) hash.get("CODIGO_FCI");
        s.append(CompOBSFaturamento.buildOBS(
                op.getObsItemFCI(), i,
                ToolMethods.toList(
                        new StringToken("CODIGO_FCI", codigoFCI),
                        new StringToken("COEFICIENTE_IMPORTACAO", ToolFormatter.formataNumero(coeficienteImportacao, 2))
                )
        ));
        return s;
    }

    /**
     * True only when the incidence code is one of the listed strings, all starting with 3 or 5,
     * and the two UFs differ by equals. For example, code 500 across different UFs gives true, the
     * same code within one UF gives false, and code 100 gives false either way.
     */
    private boolean isIncidenciaFCI(IncidenciaIcms incidenciaIcms, UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario) {
        if (incidenciaIcms.getCodigo().equals("300")
                || incidenciaIcms.getCodigo().equals("310")
                || incidenciaIcms.getCodigo().equals("320")
                || incidenciaIcms.getCodigo().equals("330")
                || incidenciaIcms.getCodigo().equals("340")
                || incidenciaIcms.getCodigo().equals("341")
                || incidenciaIcms.getCodigo().equals("350")
                || incidenciaIcms.getCodigo().equals("351")
                || incidenciaIcms.getCodigo().equals("360")
                || incidenciaIcms.getCodigo().equals("370")
                || incidenciaIcms.getCodigo().equals("390")

                || incidenciaIcms.getCodigo().equals("500")
                || incidenciaIcms.getCodigo().equals("510")
                || incidenciaIcms.getCodigo().equals("520")
                || incidenciaIcms.getCodigo().equals("530")
                || incidenciaIcms.getCodigo().equals("540")
                || incidenciaIcms.getCodigo().equals("541")
                || incidenciaIcms.getCodigo().equals("550")
                || incidenciaIcms.getCodigo().equals("551")
                || incidenciaIcms.getCodigo().equals("560")
                || incidenciaIcms.getCodigo().equals("570")
                || incidenciaIcms.getCodigo().equals("590")) {
            if (!ufDestinatario.equals(ufEmitente)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three independent checks, each adding its own template only when base, value and rate are
     * all above 0. For example, an FCP base of 100 with value 2 and rate 0 adds no FCP line, while
     * the FCPSt and FCPStRetido checks still run. A null item or ItemNotaLivroFiscal gives empty
     * text.
     */
    private StringBuilder getValoresFCP(ItemNotaFiscalPropria i, OpcoesFaturamento op) {
        StringBuilder s = new StringBuilder();
        if (i == null) {
            return s;
        }
        if (i.getItemNotaLivroFiscal() == null) {
            return s;
        }
        ItemNotaLivroFiscal ilf = i.getItemNotaLivroFiscal();
        if (ilf.getValorBCFCP() > 0) {
            if (ilf.getValorFCP() > 0) {
                if (ilf.getAliquotaFCP() > 0) {
                   s.append(CompOBSFaturamento.buildOBS(op.getObsItemValoresFCP(), i));
                }
            }
        }
        if (ilf.getValorBCFCPSt() > 0) {
            if (ilf.getValorFCPSt() > 0) {
                if (ilf.getAliquotaFCPSt() > 0) {
                    s.append(CompOBSFaturamento.buildOBS(op.getObsItemValoresFCPST(), i));
                }
            }
        }
        if (ilf.getValorBCFCPStRetido() > 0) {
            if (ilf.getValorFCPStRetido() > 0) {
                if (ilf.getAliquotaFCPStRetido() > 0) {
                    s.append(CompOBSFaturamento.buildOBS(op.getObsItemValoresFCPSTRet(), i));
                }
            }
        }
        return s;
    }

    /**
     * Collects entries with ativo equal to 1 and type TIPO_OBS_PRODUTO whose ObsFaturamento chave
     * fails isStrWithData, taking the fisco list first and the contrib list second. It then
     * renders them against the item in that order; entries that have a chave are left out.
     */
    private String checkAndSetObsMod(ItemNotaFiscalPropria i) {
        if (i == null) return "";
        if (i.getModeloFiscal() == null) return "";
        List<ObsFaturamento> obs = new LinkedList<>();
        for (ModeloFiscalObsFisco ob : i.getModeloFiscal().getObservacoesFisco()) {
            if (isEquals(ob.getAtivo(), (short) 1)) {
                if (isEquals(ob.getTipoObservacao(), EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO.getValue())) {
                    if (!isStrWithData(ob.getObsFaturamento().getChave())) {
                        obs.add(ob.getObsFaturamento());
                    }
                }
            }
        }
        for (ModeloFiscalObsContrib ob : i.getModeloFiscal().getObservacoesContrib()) {
            if (isEquals(ob.getAtivo(), (short) 1)) {
                if (isEquals(ob.getTipoObservacao(), EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO.getValue())) {
                    if (!isStrWithData(ob.getObsFaturamento().getChave())) {
                        obs.add(ob.getObsFaturamento());
                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (ObsFaturamento ob : obs) {
            sb.append(CompOBSFaturamento.buildOBS(ob, i));
        }
        return sb.toString();
    }
}
