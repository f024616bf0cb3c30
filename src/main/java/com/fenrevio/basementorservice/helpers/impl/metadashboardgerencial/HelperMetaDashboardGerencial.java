/*
 * Builds the lines of a management goal table. Each line is one distinct pair of management
 * account and optional cost center referenced by the index's line expressions, and carries one
 * value per period of the control interval. calcularMensal first collects the lines. It
 * substitutes cost-center variables from the input, then resolves accounts and cost centers
 * through services fetched from the static Spring context. It then adds a zero goal for every
 * period, and only afterwards, when calcularHistorico is 1, overwrites those goals from realized
 * balances. That order matters because the history step walks and counts the value entries that
 * processData created.
 */
package com.fenrevio.basementorservice.helpers.impl.metadashboardgerencial;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencialTipoData;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.metadashboardgerencial.EnumConstantsControleGerencial;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementor.model.vo.MetaControleGerLinha;
import com.fenrevio.basementor.model.vo.MetaControleGerLinhaVlr;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarCentroCusto;
import com.fenrevio.touchvomodel.vo.metacontrolegerencial.web.DTOMetaControleGerencial;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperMetaDashboardGerencial {


    public LinkedList<MetaControleGerLinha> calcularMensal(DTOMetaControleGerencial input, IntervaloControleGer intervaloControleGer, IndiceGerencial indiceGerencial) {
        LinkedList<MetaControleGerLinha> link = getPlanoContas(indiceGerencial, input);
        for (IntervaloControleGerPer per : intervaloControleGer.getIntervalos()) {
            processData(link, per);
        }
        // The null check comes first, so an absent flag skips the history step instead of failing
        // to unbox.
        if(input.getCalcularHistorico() != null && input.getCalcularHistorico() == (short)1) {
            setMetasAnteriores(intervaloControleGer, input, link);
        }
        return link;
    }

    /**
     * The raw list is filled with MetaControleGerLinha objects by criaAddPCGer, kept in first-seen
     * order across all index lines.
     */
    private LinkedList getPlanoContas(IndiceGerencial indiceGerencial, DTOMetaControleGerencial input) {
        LinkedList linhas = new LinkedList<>();
        for (Object obj : indiceGerencial.getLinhas()) {
            LinhasIndiceGerencial linha = (LinhasIndiceGerencial) obj;
            // Variables are replaced first, so the tokens parsed next carry cost-center codes
            // wherever a mapping exists.
            String exp = getReplaceCentroCustoExpressao(linha.getExpressao(), input);
            getPCCentroCusto(linhas, exp, input);
        }
        return linhas;
    }

    private String getReplaceCentroCustoExpressao(String expressao, DTOMetaControleGerencial input) {
        // A null expression becomes the empty string rather than null.
        if(expressao==null){
            return "";
        }
        List token = ToolString.getReplaceTokens(expressao);
        HashMap hmTokens = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String valorCentroCustoVariavel = getReplaceExpressao(sk.getChave(), input);
            if (valorCentroCustoVariavel != null) {
                // replaceAll reads the key as a regular expression and the value as a replacement
                // pattern, and rewrites every occurrence of the key in the expression.
                expressao = expressao.replaceAll(sk.getChave(), valorCentroCustoVariavel);
            }
        }
        return expressao;
    }

    /**
     * Returns null, which leaves the token unchanged, for keys that do not start with plano.conta,
     * for keys with no cost-center part, and for parts with no replacement.
     */
    private String getReplaceExpressao(String chave, DTOMetaControleGerencial input) {
        if (chave.startsWith("plano.conta")) {
            // Keeps the first 27 characters as the account part; for a key shaped plano.conta_
            // plus a code, that is the 12-character prefix and the next 15 characters, and a
            // shorter key makes substring throw. Example: plano.conta_010100000000000_CC1 gives
            // centroCusto CC1, and if CC1 maps to 000000123 the result is
            // plano.conta_010100000000000_000000123.
            String temp = chave.substring(0, 27);
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
            }
            String cc = getTextoCentroCusto(centroCusto, input);
            if (cc != null) {
                return temp + "_" + cc;
            }
        }
        return null;
    }

    /**
     * Nine-character values that parse as a long are left unreplaced. Any other value is replaced
     * by the cost-center code mapped to the variable of that name in varCentroCusto, which must
     * not be null.
     */
    private String getTextoCentroCusto(String centroCusto, DTOMetaControleGerencial input) {
        if (centroCusto != null) {
            Boolean isCodigo = true;
            try {
                // The parse only sets isCodigo; a value too long for a long also counts as not
                // numeric.
                Long.valueOf(Long.parseLong(centroCusto));
            } catch (NumberFormatException ex) {
                isCodigo = false;
            }
            if (centroCusto.trim().length() == 9 && isCodigo) {
                return null;
            }
            // The first matching variable wins; a name with no entry yields null, so it stays in
            // the expression.
            for (DTOIndiceGerencialParamsVarCentroCusto o : input.getVarCentroCusto()) {
                if (ToolMethods.isEquals(o.getVariavel(), centroCusto)) {
                    return o.getCentroCustoCodigo();
                }
            }
        }
        return null;
    }

    private void getPCCentroCusto(LinkedList linhas, String exp, DTOMetaControleGerencial input) {
        if (exp == null) {
            return;
        }
        List token = ToolString.getReplaceTokens(exp);
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            // Each token is handled for its side effect of adding a line; the returned value is
            // ignored.
            getFixedValue(sk.getChave(), linhas, input);
        }
    }

    private Object getFixedValue(String chave, LinkedList linhas, DTOMetaControleGerencial input) {
        if (chave.startsWith("plano.conta")) {
            // Example: plano.conta_010100000000000_000000123 splits into account code
            // 010100000000000 and cost-center part 000000123. Without a second underscore after
            // the first, the whole remainder is the account code and the cost center stays null.
            String codigoPC = chave.substring(chave.indexOf("_") + 1);
            String centroCusto = null;
            if (codigoPC.indexOf("_") > 0) {
                int aux = codigoPC.indexOf("_");
                centroCusto = codigoPC.substring(aux + 1);
                codigoPC = codigoPC.substring(0, aux);
            }
            // An unknown account code leaves pc null, and criaAddPCGer then adds nothing for this
            // token.
            PlanoContaGerencial pc = ConfApplicationContext.getBean(ServicePlanoContaGerencialImpl.class).findByCodigo(codigoPC);
            CentroCusto cc = getCentroCusto(centroCusto, input);
            criaAddPCGer(pc, cc, linhas);
        }
        return null;
    }

    private CentroCusto getCentroCusto(String centroCusto, DTOMetaControleGerencial input) {
        if(centroCusto==null){
            return null;
        }
        ServiceCentroCustoImpl serviceCentroCusto = ConfApplicationContext.getBean(ServiceCentroCustoImpl.class);
        // When both checks pass, the text is looked up as a cost-center code. An integer that
        // fails the length check is parsed with Long.valueOf and fetched by id. Anything else is
        // matched as a variable name and fetched by its mapped code, so varCentroCusto must not be
        // null in that case.
        if (ToolMethods.isStrWithDataLength(centroCusto,9) && ToolString.isAIntegerNumber(centroCusto)) {
            return serviceCentroCusto.findByCodigo(centroCusto);
        }
        if (ToolString.isAIntegerNumber(centroCusto)) {
            return serviceCentroCusto.get(Long.valueOf(centroCusto));
        }
        for (DTOIndiceGerencialParamsVarCentroCusto o : input.getVarCentroCusto()) {
            if (ToolMethods.isEquals(o.getVariavel(),centroCusto)) {
                return ConfApplicationContext.getBean(ServiceCentroCustoImpl.class).findByCodigo(o.getCentroCustoCodigo());
            }
        }
        return null;
    }

    private void criaAddPCGer(PlanoContaGerencial pc, CentroCusto cc, LinkedList<MetaControleGerLinha> linhas) {
        if (pc == null) {
            return;
        }
        // A match needs the same account and either both cost centers null or both non-null and
        // equal. So an account alone and the same account with a cost center form separate lines,
        // repeated pairs are dropped, and new pairs go to the end.
        boolean achou = false;
        for (MetaControleGerLinha aux : linhas) {
            boolean b = pc.equals(aux.getPlanoContaGerencial());
            if (b && aux.getCentroCusto() == null && cc == null) {
                b = true;
            } else if (b && cc != null && aux.getCentroCusto() != null && aux.getCentroCusto().equals(cc)) {
                b = true;
            } else {
                b = false;
            }
            if (b) {
                achou = b;
                break;
            }
        }
        if (!achou) {
            MetaControleGerLinha m = new MetaControleGerLinha();
            m.setCentroCusto(cc);
            m.setPlanoContaGerencial(pc);
            linhas.add(m);
        }
    }

    private void processData(LinkedList<MetaControleGerLinha> link, IntervaloControleGerPer per) {
        // Called once per period, so after calcularMensal's loop each line holds one zero goal per
        // period in interval order, including lines with a cost center.
        for (MetaControleGerLinha aux : link) {
            MetaControleGerLinhaVlr valores = new MetaControleGerLinhaVlr();
            valores.setValorMeta(0.0);
            valores.setIntervaloControleGerPer(per);
            aux.getValoresLinhas().add(valores);
        }
    }

    private void setMetasAnteriores(IntervaloControleGer intervaloControleGer, DTOMetaControleGerencial input, LinkedList<MetaControleGerLinha> link) {
        // Any tipoHistorico other than the average type takes the same-period-of-last-year path.
        if (input.getTipoHistorico() == EnumConstantsControleGerencial.TIPO_META_CONTROLE_MEDIA.getValue()) {
            setarMediaMeta(input, link);
        } else {
            setarMediaMesmoPeriodo(intervaloControleGer, input, link);
        }
    }

    private void setarMediaMeta(DTOMetaControleGerencial input, LinkedList<MetaControleGerLinha> link) {
        EnumTipoLancamentoCTBGerencial tipoLacamento = EnumTipoLancamentoCTBGerencial.LIQUIDACAO;
        // The entry type is competence when tipoLancamento equals the COMPETENCIA value, and
        // settlement otherwise.
        if (ToolMethods.isEquals(input.getTipoLancamento(), (short) EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue())) {
            tipoLacamento = EnumTipoLancamentoCTBGerencial.COMPETENCIA;
        }
        Short tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_PREVISTA.getValue();
        if (ToolMethods.isEquals(input.getTipoLancamento(), (short) EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue())) {
            tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue();
        }
        // One query covers the whole input date range, realized entries only, for the full account
        // code range and the input's company range.
        List saldosMedios = ConfApplicationContext.getBean(ServiceSaldoContaGerencialImpl.class).findSaldoGerencial(input.getDataInicial(), input.getDataFinal(),
                "010000000000000", "999999999999999",
                input.getEmpresaInicialIdentificador(), input.getEmpresaFinalIdentificador(),
                (short) EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                (short) EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                tipoLacamento, tipoData);
        setSaldo(link, saldosMedios, input.getPercReajuste());
    }

    private void setSaldo(LinkedList<MetaControleGerLinha> link, List saldosMedios, Double percReajuste) {
        for (Object ob : link) {
            MetaControleGerLinha meta = (MetaControleGerLinha) ob;
            // Lines with a cost center are skipped and keep their zero goals, because balances are
            // matched by account code only.
            if (meta.getCentroCusto() == null) {
                SaldoContaGerencial saldo = getSaldo(meta.getPlanoContaGerencial(), saldosMedios);
                if (saldo != null) {
                    for (MetaControleGerLinhaVlr m : meta.getValoresLinhas()) {
                        // The balance is split evenly over the line's periods and then raised by
                        // the percentage. Example: 1200 over 12 periods with percReajuste 10 gives
                        // 100 + 0.10 × 100 = 110 per period. percReajuste must not be null once a
                        // balance is found.
                        Double saldoAtual = saldo.getSaldoAtual() / meta.getValoresLinhas().size();
                        m.setValorMeta(saldoAtual + (percReajuste/100) * saldoAtual);
                    }
                }
            }
        }
    }

    private SaldoContaGerencial getSaldo(PlanoContaGerencial planoContaGerencial, List saldosMedios) {
        if (saldosMedios == null) {
            return null;
        }
        for (Object o : saldosMedios) {
            SaldoContaGerencial s = (SaldoContaGerencial) o;
            // Returns the first match by trimmed, case-insensitive account code, so the account's
            // code must not be null.
            if (planoContaGerencial.getCodigo().trim().equalsIgnoreCase(s.getCodigo().trim())) {
                return s;
            }
        }
        return null;
    }

    private void setarMediaMesmoPeriodo(IntervaloControleGer intervaloControleGer,
            DTOMetaControleGerencial input, LinkedList<MetaControleGerLinha> link) {
        HashMap saldos = getSaldos(intervaloControleGer, input);
        for (Object ob : link) {
            MetaControleGerLinha meta = (MetaControleGerLinha) ob;
            if (meta.getCentroCusto() == null) {
                for (MetaControleGerLinhaVlr m : meta.getValoresLinhas()) {
                    // Looked up with the period that processData attached to this value; a period
                    // with no entry gives null, which getSaldo turns into no balance.
                    List saldosGerenciais = (List)saldos.get(m.getIntervaloControleGerPer());
                    SaldoContaGerencial saldo = getSaldo(meta.getPlanoContaGerencial(), saldosGerenciais);
                    if (saldo != null) {
                        // There is no splitting here: each period gets the full balance of its
                        // period one year earlier plus the percentage. For example, 500 with
                        // percReajuste 5 becomes 525.
                        m.setValorMeta(saldo.getSaldoAtual() + (input.getPercReajuste() / 100) * saldo.getSaldoAtual());
                    }
                }
            }
        }
    }

    private HashMap getSaldos(IntervaloControleGer intervaloControleGer, DTOMetaControleGerencial input) {
        HashMap saldos = new HashMap();
        EnumTipoLancamentoCTBGerencial tipoLacamento = EnumTipoLancamentoCTBGerencial.LIQUIDACAO;
        if (ToolMethods.isEquals(input.getTipoLancamento(),
                (short) EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue())) {
            tipoLacamento = EnumTipoLancamentoCTBGerencial.COMPETENCIA;
        }
        Short tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_PREVISTA.getValue();
        if (ToolMethods.isEquals(input.getTipoLancamento(),
                (short) EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue())) {
            tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue();
        }
        // Issues one query per period, with both bounds shifted back a year, and stores the result
        // under that period.
        for (IntervaloControleGerPer per : intervaloControleGer.getIntervalos()) {
            List saldosMedios = ConfApplicationContext.getBean(ServiceSaldoContaGerencialImpl.class).findSaldoGerencial(getDataAnoAnterior(per.getDataInicial()), getDataAnoAnterior(per.getDataFinal()),
                    "010000000000000", "999999999999999",
                    input.getEmpresaInicialIdentificador(), input.getEmpresaFinalIdentificador(),
                    (short) EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                    (short) EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                    tipoLacamento, tipoData);
            saldos.put(per, saldosMedios);
        }
        return saldos;
    }

    private Date getDataAnoAnterior(Date dataInicial) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dataInicial);
        // Uses the default time zone, and the calendar is lenient, so a leap-day date rolls
        // forward to the first day of the following month.
        gc.set(GregorianCalendar.YEAR, gc.get(GregorianCalendar.YEAR) - 1);
        return gc.getTime();
    }
}
