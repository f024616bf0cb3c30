/*
 * Builds, for a period, one provision line per employee for the annual thirteenth salary, accrued
 * in twelfths (avos), plus the employer charges on it. createItemProvisaoDec gets the employees
 * from the ServiceProvisaoDecImpl bean and passes each to calcularProvisaoDecimoTerceiro. That
 * method takes the earned avos from getNrAvosDec, which subtracts the leave avos worked out by
 * colaboradorAfastadoProvisaoDec. It then adds the base salary and the average, derives the
 * thirteenth value, and applies the INSS, third-party, FGTS, RAT, special-retirement and PIS
 * rates. The static methods share no state. The instance only keeps the ProvisaoDec passed to
 * build.
 */
package com.fenrevio.basementorservice.helpers.impl.provisaodecimoterceiro;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemProvisaoDec;
import com.fenrevio.basementor.model.vo.ProvisaoDec;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.provisaodec.ServiceProvisaoDecImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class HelperProvisaoDec implements AbstractHelper<ProvisaoDec> {

    /**
     * Set by build and returned by get. None of the static calculation methods read it.
     */
    private ProvisaoDec provisaoDec;

    @Override
    public ProvisaoDec get() {
        return provisaoDec;
    }

    @Override
    public HelperProvisaoDec build(ProvisaoDec data) {
        this.provisaoDec = data;
        // Returning this lets callers chain, as in new HelperProvisaoDec().build(p).get().
        return this;
    }

    public static List<ItemProvisaoDec> createItemProvisaoDec(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh, Double percDesoneracao) {
        // The list is created here, so the result is empty rather than null when no employee earns
        // avos.
        List<ItemProvisaoDec> itens = new ArrayList<>();

         List<Colaborador> colaboradores = new ArrayList<>();

         // When contabilizarProvisaoCC equals SIM, the employees come from the cost-centre query
         // for the empresaRh company, and grupoEmpresa is not used. Otherwise they come from the
         // group query.
         if(ToolMethods.isEquals(empresaRh.getContabilizarProvisaoCC(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))){
             colaboradores = ConfApplicationContext.getBean(ServiceProvisaoDecImpl.class).findColaboradoresProvisaoDecCentroCusto(dataInicial, dataFinal, empresaRh.getEmpresa());
         }else{
             colaboradores = ConfApplicationContext.getBean(ServiceProvisaoDecImpl.class).findColaboradoresProvisaoDec(dataInicial, dataFinal, grupoEmpresa);
         }

        for (Colaborador colaborador : colaboradores) {
            ItemProvisaoDec item = calcularProvisaoDecimoTerceiro(colaborador, dataInicial, dataFinal, empresaRh, percDesoneracao);
            // calcularProvisaoDecimoTerceiro returns null for employees with no positive avos, so
            // those employees get no line.
            if (item != null) {
                itens.add(item);
            }
        }
        return itens;
    }

    public static ItemProvisaoDec calcularProvisaoDecimoTerceiro(
            Colaborador colaborador,
            Date dataInicial,
            Date dataFinal,
            EmpresaRh empresaRh,
            Double percDesoneracao
    ) {
        // The avos are counted up to dataFinal, while the average below is looked up from
        // dataInicial.
        Double avosDec = getNrAvosDec(colaborador, dataFinal);
        if (avosDec > 0.0) {
            Double vlrSalarioBase = getSalarioBase(colaborador);
            Double vlrMedia = ConfApplicationContext.getBean(ServiceProvisaoDecImpl.class).vlrMediaProvDecimoTerceiro(colaborador, dataInicial);
            // The average is spread over the avos and added to the base salary. For example,
            // salary 3000, average 600 and 6 avos give 3000 + 600 / 6 = 3100.
            Double vlrMaiorRemuneracao = ToolFormatter.arrredondarNumero((vlrSalarioBase + (vlrMedia / avosDec)), 2);
            // Continuing the example, 3100 / 12 × 6 = 1550.
            Double vlrDec = getDec(vlrMaiorRemuneracao, avosDec);
            Double vlrInssEmpresa = getVlrInssEmpresa(vlrDec, percDesoneracao, empresaRh);
            Double vlrInssTerceiros = getVlrInssTer(vlrDec, empresaRh);
            Double vlrFgts = getVlFgts(vlrDec);
            Double vlrRat = getVlrRat(vlrDec, empresaRh);
            Double vlrAposentadoria25 = getVlrAposentadoriaEspecial25(colaborador, vlrDec, empresaRh);
            Double vlrPis = getValorPis(vlrDec, empresaRh);
            // The monthly amount divides the thirteenth value and its charges by the avos. PIS is
            // computed and stored in the item but left out of this sum.
            Double vlrMensal = ToolFormatter.arrredondarNumero(((vlrDec + vlrAposentadoria25 + vlrFgts + vlrInssEmpresa + vlrInssTerceiros + vlrRat) / avosDec), 2);
            return new ItemProvisaoDec(
                    colaborador,
                    vlrSalarioBase,
                    vlrMedia,
                    vlrMaiorRemuneracao,
                    avosDec,
                    vlrDec,
                    vlrInssEmpresa,
                    vlrInssTerceiros,
                    vlrFgts,
                    vlrRat,
                    vlrAposentadoria25,
                    vlrPis,
                    vlrMensal
            );
        }
        return null;
    }

    public static Double getNrAvosDec(Colaborador colaborador, Date periodoProvisao) {
        boolean continuar = true;
        // The leave avos are fetched first and subtracted in the first two branches.
        Double avosAfastado = colaboradorAfastadoProvisaoDec(colaborador, periodoProvisao);
        Integer avos = 0;
        GregorianCalendar dataAdmissao = new GregorianCalendar();
        GregorianCalendar periodo = new GregorianCalendar();
        dataAdmissao.setTime(colaborador.getDataAdmissao());
        periodo.setTime(periodoProvisao);
        if (ToolMethods.isEquals(dataAdmissao.get(GregorianCalendar.YEAR), periodo.get(GregorianCalendar.YEAR))) { // Mesmo Ano
            // The admission month counts as one avo only when at least 15 of its days remain.
            avos = getPrimeiroAvos(colaborador.getDataAdmissao());
            // Busca a cada iteração os avos seguintes até chegar a data periodo
            dataAdmissao.add(GregorianCalendar.MONTH, 1);
            // Each monthly anniversary of admission that falls strictly before the period date
            // adds one avo. For admission on 10 Mar and a period of 31 Dec, March gives 1, and 10
            // Apr through 10 Dec add 9, for 10 in total.
            do {
                if (dataAdmissao.before(periodo)) {
                    avos++;
                    continuar = true;
                } else {
                    continuar = false;
                }
                dataAdmissao.add(GregorianCalendar.MONTH, 1);
            } while (continuar);

            return (avos - avosAfastado);
        } else if (dataAdmissao.get(GregorianCalendar.YEAR) < periodo.get(GregorianCalendar.YEAR)) {
            // For an admission in an earlier year, the avos are the 1-based month of the period,
            // minus one when the period day is below 15. For example, 10 Jun gives 5 and 30 Jun
            // gives 6.
            avos = periodo.get(GregorianCalendar.MONTH) + 1;
            if (periodo.get(GregorianCalendar.DAY_OF_MONTH) < 15) {
                avos--;
            }
            return (avos - avosAfastado);
        } else {
            // When admission falls in a later year than the period, the leave avos are returned as
            // they are.
            return avosAfastado;
        }
    }

    public static Double colaboradorAfastadoProvisaoDec(Colaborador colaborador, Date periodoProvisao) {
        // Each element is read as a HashMap with the keys TIPO_AFASTAMENTO, DATA_AFASTAMENTO and
        // DATA_RETORNO. A type not matched below adds nothing.
        List afastamentos = ConfApplicationContext.getBean(ServiceProvisaoDecImpl.class).afastamentoColaborador(colaborador, periodoProvisao);
        if (afastamentos == null || afastamentos.isEmpty()) {
            return 0.0;
        }
        Double avosTotal = 0.0;
        for (Object ob : afastamentos) {
            java.util.HashMap mapa = (HashMap) ob;
            String tipoAfastametento = (String) mapa.get("TIPO_AFASTAMENTO");
            if (tipoAfastametento.equals("SAIDA_ANO_SEM_RETORNO")) {
                Date dataAfastamento = (Date) mapa.get("DATA_AFASTAMENTO");
                // A leave with no return is counted from the leave date up to the provision date.
                // Its first month is closed at that month's last day.
                Double avosAfastamento = calcularAvosAfastamento(dataAfastamento, periodoProvisao, dataFimPrimeiroAvos(dataAfastamento));
                avosTotal += avosAfastamento;
            } else if (tipoAfastametento.equals("SAIDA_ANO_COM_RETORNO")) { // se existir um retorno
                Date dataAfastamento = (Date) mapa.get("DATA_AFASTAMENTO");
                Date dataRetorno = (Date) mapa.get("DATA_RETORNO");
                // A leave with a return in the year is counted from the leave date up to the
                // return date.
                Double avosAfastamento = calcularAvosAfastamento(dataAfastamento, dataRetorno, dataFimPrimeiroAvos(dataAfastamento));
                avosTotal += avosAfastamento;
            } else if (tipoAfastametento.equals("SAIDA_ANO_ANTERIOR_COM_RETORNO")) {
                Date dataRetorno = (Date) mapa.get("DATA_RETORNO");
                // A leave begun in an earlier year is counted from 1 Jan of the provision year, or
                // from admission if that is later, up to the return. The return date also ends the
                // first month.
                Double avosAfastamento = calcularAvosAfastamento(
                        dataInicioAno(periodoProvisao, colaborador),
                        dataRetorno,
                        dataRetorno);
                avosTotal += avosAfastamento;
            }
        }
        return avosTotal;
    }

    private static Date dataFimPrimeiroAvos(Date data) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(data);
        // Moves to the last day of the same month and keeps the time of day.
        calendario.set(GregorianCalendar.DAY_OF_MONTH, calendario.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        return calendario.getTime();
    }

    private static Double calcularAvosAfastamento(Date dataInicio, Date dataFim, Date dataFimPrimeiroAvos) {
        Integer avos = 0;
        GregorianCalendar dataAdmissao = new GregorianCalendar();
        GregorianCalendar periodo = new GregorianCalendar();
        dataAdmissao.setTime(dataInicio);
        periodo.setTime(dataFim);
        boolean continuar = true;
        if (dataAdmissao.get(GregorianCalendar.YEAR) == periodo.get(GregorianCalendar.YEAR)) { // Mesmo Ano
            // The first avo uses the inclusive day span up to dataFimPrimeiroAvos. The loop then
            // counts the monthly steps before dataFim, just as getNrAvosDec does.
            avos = getPrimeiroAvosAfastamento(dataInicio, dataFimPrimeiroAvos);
            // Busca a cada iteração os avos seguintes até chegar a data periodo
            dataAdmissao.add(GregorianCalendar.MONTH, 1);
            do {
                if (dataAdmissao.before(periodo)) {
                    avos++;
                    continuar = true;
                } else {
                    continuar = false;
                }
                dataAdmissao.add(GregorianCalendar.MONTH, 1);
            } while (continuar);
            return avos.doubleValue();
        } else if (dataAdmissao.get(GregorianCalendar.YEAR) < periodo.get(GregorianCalendar.YEAR)) {
            // A start in an earlier year counts the months up to dataFim with the same 15-day
            // rule.
            avos = periodo.get(GregorianCalendar.MONTH) + 1;
            if (periodo.get(GregorianCalendar.DAY_OF_MONTH) < 15) {
                avos--;
            }
            return avos.doubleValue();
        } else {
            // A start after the year of dataFim yields no leave avos.
            return 0.0;
        }
    }

    private static Date dataInicioAno(Date periodoProvisao, Colaborador c) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(periodoProvisao);
        // intToDate is passed 1 for January here, unlike the 0-based Calendar months.
        Date janeiro = ToolDate.intToDate(calendario.get(GregorianCalendar.YEAR), 1, 1);
        if (c.getDataAdmissao().before(janeiro)) {
            return janeiro;
        } else {
            return c.getDataAdmissao();
        }
    }

    private static Integer getPrimeiroAvosAfastamento(Date dataInicio, Date dataFim) {
        // Adding one counts both end dates. For example, from the 10th to the 31st the difference
        // is 21, so 22 days, which is at least 15 and gives 1 avo.
        Integer dias = ToolDate.diferenceDayBetweenDates(dataInicio, dataFim).intValue() + 1;
        if (dias >= 15) {
            return 1;
        }
        return 0;
    }

    private static Integer getPrimeiroAvos(Date dataP) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataP);
        // Counts the days left in the admission month, the admission day included. Admitted on 17
        // Apr, 30 − 17 + 1 = 14, which is below 15 and gives 0.
        Integer aux = ToolDate.getLastDayOnMonth(calendario.get(GregorianCalendar.YEAR), calendario.get(GregorianCalendar.MONTH)) - calendario.get(GregorianCalendar.DAY_OF_MONTH) + 1;
        if (aux >= 15) {
            return 1;
        }
        return 0;
    }

    private static Double getSalarioBase(Colaborador colaborador) {
        // When the salary type code is "1", the value is used as it is. Otherwise it is multiplied
        // by hours per day and journey days, so 20 × 8 × 30 = 4800.
        if (colaborador.getTipoSalario().getCodigo().equals("1")) {
            return colaborador.getValorSalario();
        }
        return colaborador.getValorSalario() * colaborador.getHorasTrabDia() * colaborador.getDiasJornada();
    }

    //Decimo terceiro
    public static Double getDec(Double maiorRemuneracao, Double avos) {
        // Twelfths of the highest remuneration, rounded to cents. For example, 3100 / 12 × 6 =
        // 1550.
        return ToolFormatter.arrredondarNumero(((maiorRemuneracao / 12) * avos), 2);
    }

    //INSS Empresa
    public static Double getVlrInssEmpresa(Double vlrDec, Double percDesoneracao, EmpresaRh empresaRh) {
        // Without desoneração, the full employer percentage applies: 1550 × 20% = 310. With it,
        // the result is reduced by percDesoneracao percent, so 50% gives 155.
        if (empresaRh.getPossuiDesoneracao().equals(EnumConstantsMentorSimNao.NAO.getValue())) {
            Double vlrBaseInss = ToolFormatter.arrredondarNumero(vlrDec, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100.0;
            return ToolFormatter.arrredondarNumero(vlrBaseInss * percInssEmpresa, 2);
        } else {
            Double vlrBaseInss = ToolFormatter.arrredondarNumero(vlrDec, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100.0;
            Double inss = (vlrBaseInss * percInssEmpresa);
            inss = inss * (((100.0 - percDesoneracao) / 100.0));
            return ToolFormatter.arrredondarNumero(inss, 2);
        }
    }

    //INSS terceiros
    public static Double getVlrInssTer(Double vlrDec, EmpresaRh empresaRh) {
        Double vlrBase = ToolFormatter.arrredondarNumero(vlrDec, 2);
        Double percInssTer = empresaRh.getPercTerceiros() / 100.0;
        // For example, 1550 at 5.8% gives 89.90.
        return ToolFormatter.arrredondarNumero(vlrBase * percInssTer, 2);
    }

    //Fundo de Garantia
    public static Double getVlFgts(Double vlrDec) {
        Double vlrBase = ToolFormatter.arrredondarNumero(vlrDec, 2);
        // The FGTS rate is fixed at 8%, so 1550 gives 124.00.
        Double percFgts = 8.0 / 100.0;
        return ToolFormatter.arrredondarNumero(vlrBase * percFgts, 2);
    }

    //RAT
    public static Double getVlrRat(Double vlrDec, EmpresaRh empresaRh) {
        Double indiceFat = empresaRh.getIndiceFAP();
        Double rat = empresaRh.getPercRat();
        // The thirteenth value times the FAP index times the RAT percentage. For example, 1550 ×
        // 1.0 × 2% = 31.00.
        return ToolFormatter.arrredondarNumero((vlrDec * indiceFat * (rat / 100.0)), 2);
    }

    //Aposentadoria Especial 25 Anos
    public static Double getVlrAposentadoriaEspecial25(Colaborador colaborador, Double vlrDec, EmpresaRh empresaRh) {
        // Only SEFIP category "04" is charged. Every other category gets 0.
        if (colaborador.getCategoriaSefip().getCodigo().equals("04")) {
            Double percAposentadoria25 = empresaRh.getPercAposentadoriaEspecial25Anos();
            return ToolFormatter.arrredondarNumero((vlrDec * (percAposentadoria25 / 100.0)), 2);
        }
        return 0.0;
    }

    private static Double getValorPis(Double vlrDec, EmpresaRh empresaRh) {
        Empresa empresa = empresaRh.getEmpresa();
        // PIS applies only when the legal-nature indicator exists with code "02" and the rate is
        // positive. Otherwise it is 0.
        if (
                empresa.getEmpresaDados().getIndicadorNaturezaJuridica() != null &&
                        empresa.getEmpresaDados().getIndicadorNaturezaJuridica().getCodigo().equals("02")
        ) {
            if (empresaRh.getAliquotaPis() <= 0D) {
                return 0D;
            } else {
                return ToolFormatter.arrredondarNumero((vlrDec * empresaRh.getAliquotaPis() / 100.0), 2);
            }
        }
        return 0.0;
    }

}
