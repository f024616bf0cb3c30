/*
 * Builds a vacation forecast row for each employee. createItemPrevisaoFerias loads the employees
 * from ServiceColaboradorImpl and asks gerarPrevisaoColaborador for a string-keyed map of dates.
 * It copies that map into an ItemPrevisaoFerias and counts avos when the leave check allows.
 * gerarPrevisaoColaborador picks its date rules by the runtime type that ServicePrevisaoFeriasImpl
 * stores under "resul", and the private helpers derive the dates with Calendar arithmetic. The
 * static methods fetch their Spring beans through ConfApplicationContext on each call and keep no
 * state; only build and get touch the instance field.
 */
package com.fenrevio.basementorservice.helpers.impl.previsaoferias;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.ItemPrevisaoFerias;
import com.fenrevio.basementor.model.vo.LicencaRemuneradaColaborador;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementor.model.vo.PrevisaoFerias;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.previsaoferias.ServicePrevisaoFeriasImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Instances only wrap one PrevisaoFerias for the AbstractHelper contract; the forecast logic is
 * static and cannot touch that field.
 */
public class HelperPrevisaoFerias implements AbstractHelper<PrevisaoFerias> {

    /**
     * Set only through build and null until then.
     */
    private PrevisaoFerias previsaoFerias;

    @Override
    public PrevisaoFerias get() {
        return previsaoFerias;
    }

    @Override
    public HelperPrevisaoFerias build(PrevisaoFerias data) {
        this.previsaoFerias = data;
        return this;
    }

    /**
     * Returns one item per employee the service finds, in the service's order. dataFinal is the
     * reference date both for the aVencer flag and for counting avos.
     */
    public static List<ItemPrevisaoFerias> createItemPrevisaoFerias(Date dataInicial, Date dataFinal, Long centroCusto, Empresa empresa, Short imprimirAfastados) {
        List<Colaborador> listaColaboradores = ConfApplicationContext.getBean(ServiceColaboradorImpl.class).findColaboradoresPrevisaoFerias(dataInicial, dataFinal, centroCusto, empresa, imprimirAfastados);
        List lista = new ArrayList();
        for (Object object : listaColaboradores) {
            Colaborador colaborador = (Colaborador) object;
            ItemPrevisaoFerias item = new ItemPrevisaoFerias();
            item.setColaborador(colaborador);
            HashMap mapa = gerarPrevisaoColaborador(colaborador, dataInicial, dataFinal);
            item.setGozoFeriasInicial((Date) mapa.get("inicioFerias"));
            item.setGozoFeriasFinal((Date) mapa.get("fimFerias"));
            item.setInicioPeriodoAquisitivo((Date) mapa.get("inicioPeriodo"));
            item.setFimPeriodoAquisitivo((Date) mapa.get("fimPeriodo"));
            item.setVencFerias((Date) mapa.get("vencimentoFerias"));
            item.setPagFerias((Date) mapa.get("pagamentoFerias"));
            item.setaVencer((Short) mapa.get("aVencer"));
            // The map must hold an Integer here. getDiasGozados turns 0 and 30 into 0, so only a
            // partial count such as 12 stays.
            item.setDiasGozados(getDiasGozados(((Integer) mapa.get("diasGozados")).doubleValue()));

            // When the service answers false, numeroAvos is left unset on the item.
            Boolean calcularAvos = verificarAfastamentoDentroDoPeriodoAquisitivo(item, dataFinal);
            if (calcularAvos) {
                item.setNumeroAvos(getAvos(item, dataFinal));
            }

            lista.add(item);
        }
        return lista;
    }

    /**
     * The service's map carries the resolved record under "resul" and the days already taken under
     * "diasGozados". Except for the nested-map case, each branch adds inicioFerias, fimFerias,
     * inicioPeriodo, fimPeriodo, vencimentoFerias, pagamentoFerias and aVencer from that record.
     */
    public static HashMap gerarPrevisaoColaborador(Colaborador colaborador, Date dataInicio, Date dataFim) {
        HashMap mapa = ConfApplicationContext.getBean(ServicePrevisaoFeriasImpl.class).findDataPrevisaoFerias(colaborador);
        Object obj = mapa.get("resul");
        Integer diasGozados = (Integer) mapa.get("diasGozados");
        // A diasGozados of 30 moves the due date to one year after the period end, pushed by any
        // leave days that getDataAfastamentoMP936 finds. Any other count keeps the period end as
        // the due date.
        if (obj instanceof PeriodoAqFeriasColab) {
            PeriodoAqFeriasColab pAqColab = (PeriodoAqFeriasColab) obj;
            FeriasColaborador ferias = ConfApplicationContext.getBean(ServiceFeriasColaboradorImpl.class).getFeriasPorPeriodoAqFeriasColab(pAqColab);
            if (ferias != null) {
                mapa.put("inicioFerias", ferias.getDataGozoInicial());
                mapa.put("fimFerias", ferias.getDataGozoFinal());
                mapa.put("inicioPeriodo", pAqColab.getDataInicial());
                mapa.put("fimPeriodo", pAqColab.getDataFinal());
                // Example with 30 days taken: a period end of 2021-03-09 and no leave gives
                // vencimento 2022-03-09 and payment 2023-02-09. Otherwise payment is the period
                // start plus two years minus one month.
                mapa.put("vencimentoFerias", (diasGozados == 30) ? getVencimentoFerias(pAqColab.getDataFinal(), colaborador) : pAqColab.getDataFinal());
                mapa.put("pagamentoFerias", (diasGozados == 30) ? getPagamentoFeriasFerias((Date) mapa.get("vencimentoFerias")) : getPagamentoFerias(pAqColab.getDataInicial()));
                mapa.put("aVencer", (diasGozados == 30) ? getAVencer(getVencimentoFerias(pAqColab.getDataFinal(), colaborador), dataFim) : getAVencer(pAqColab.getDataFinal(), dataFim));
            } else {
                // Without a vacation record, the dates come from the paid leave record instead.
                // Unlike the branch above, a full 30 days bases payment on the period end, not on
                // vencimento.
                LicencaRemuneradaColaborador licencaRemuneradaColaborador = ConfApplicationContext.getBean(ServicePrevisaoFeriasImpl.class).getLicencaRemuneradaColaborador(pAqColab);
                mapa.put("inicioFerias", licencaRemuneradaColaborador.getDataInicial());
                mapa.put("fimFerias", licencaRemuneradaColaborador.getDataFinal());
                mapa.put("inicioPeriodo", pAqColab.getDataInicial());
                mapa.put("fimPeriodo", pAqColab.getDataFinal());
                mapa.put("vencimentoFerias", (diasGozados == 30) ? getVencimentoFerias(pAqColab.getDataFinal(), colaborador) : pAqColab.getDataFinal());
                mapa.put("pagamentoFerias", (diasGozados == 30) ? getPagamentoFerias(pAqColab.getDataFinal()) : getPagamentoFerias(pAqColab.getDataInicial()));
                mapa.put("aVencer", (diasGozados == 30) ? getAVencer(getVencimentoFerias(pAqColab.getDataFinal(), colaborador), dataFim) : getAVencer(pAqColab.getDataFinal(), dataFim));
            }

        } else if (obj instanceof HashMap) {
            // From here on the nested map replaces the outer one, including periodoInicial,
            // periodoFinal and the map handed to the service. It must already hold
            // vencimentoFerias, and it does not get diasGozados from the outer map.
            mapa = (HashMap) obj;
            mapa.put("aVencer", getAVencer((Date) mapa.get("vencimentoFerias"), dataFim));
        } else if (obj instanceof ColaboradorDadosFerias) {
            ColaboradorDadosFerias cf = (ColaboradorDadosFerias) obj;
            mapa.put("inicioFerias", cf.getInicioGozoFerias());
            mapa.put("fimFerias", cf.getFimGozoFerias());
            mapa.put("inicioPeriodo", cf.getDataInicioPeriodo());
            mapa.put("fimPeriodo", cf.getDataFimPeriodo());
            // The period counts as open when diasGozados is not 30 and fechado is not SIM. Open
            // periods fall due at the period end and keep their diasGozados. Closed ones use the
            // year-later due date and report 0 days taken.
            mapa.put("vencimentoFerias", (diasGozados != 30 && !ToolMethods.isEquals(cf.getFechado(), EnumConstantsSimNao.SIM.getValue())) ? cf.getDataFimPeriodo() : getVencimentoFerias(cf.getDataFimPeriodo(), colaborador));
            mapa.put("pagamentoFerias", (diasGozados != 30 && !ToolMethods.isEquals(cf.getFechado(), EnumConstantsSimNao.SIM.getValue())) ? getPagamentoFerias(cf.getDataInicioPeriodo()) : getPagamentoFerias(cf.getDataFimPeriodo()));
            mapa.put("aVencer", (diasGozados != 30 && !ToolMethods.isEquals(cf.getFechado(), EnumConstantsSimNao.SIM.getValue())) ? getAVencer(cf.getDataFimPeriodo(), dataFim) : getAVencer(getVencimentoFerias(cf.getDataFimPeriodo(), colaborador), dataFim));
            mapa.put("diasGozados", (diasGozados != 30 && !ToolMethods.isEquals(cf.getFechado(), EnumConstantsSimNao.SIM.getValue())) ? diasGozados : 0);
        } else if (obj instanceof Colaborador) {
            // No recorded period: the first one runs from admission to 364 days later, which is
            // also its due date. For example, 2021-01-01 gives 2021-12-31. No vacation dates are
            // set.
            Date fimPeriodo = getFimPeriodo(colaborador.getDataAdmissao());
            mapa.put("inicioFerias", null);
            mapa.put("fimFerias", null);
            mapa.put("inicioPeriodo", colaborador.getDataAdmissao());
            mapa.put("fimPeriodo", fimPeriodo);
            mapa.put("vencimentoFerias", fimPeriodo);
            mapa.put("pagamentoFerias", getPagamentoFerias(colaborador.getDataAdmissao()));
            mapa.put("aVencer", getAVencer(fimPeriodo, dataFim));
        }
        // This method never writes these keys, so they must come from the service's map or the
        // nested map. Callers receive the service's return value, not mapa itself.
        Date periodoInicial = (Date) mapa.get("periodoInicial");
        Date periodoFinal = (Date) mapa.get("periodoFinal");
        return ConfApplicationContext.getBean(ServicePrevisaoFeriasImpl.class).findVerificarAfastamentoMapa(mapa, colaborador, periodoInicial, periodoFinal);
    }

    /**
     * Both dates must be non-null. Returns SIM only when the due date is strictly before the
     * reference date, so equal dates give NAO.
     */
    public static Short getAVencer(Date dataVencimentoFerias, Date periodo) {
        if (dataVencimentoFerias.before(periodo)) {
            return EnumConstantsSimNao.SIM.getValue();
        } else {
            return EnumConstantsSimNao.NAO.getValue();
        }
    }

    /**
     * Counts avos like getAvos, but always starts one year before vencFerias. Returns 0 when
     * admission to the reference date spans fewer than 15 days inclusive. Otherwise the first
     * month may give one avo, each later month start with more than 15 days to go gives one, and a
     * final stretch of at least 15 days gives one.
     */
    public static Double findAvos(ItemPrevisaoFerias item, Date periodoPrincipal) {

        boolean continuar = true;
        Integer avos = 0;
        GregorianCalendar dataFinalFerias = new GregorianCalendar();
        dataFinalFerias.setTime(ToolDate.nextYear(item.getVencFerias(), -1));

        GregorianCalendar periodo = new GregorianCalendar();

        periodo.setTime(periodoPrincipal);

        if (ToolDate.difBetweenDatesInDays(item.getColaborador().getDataAdmissao(), periodoPrincipal) + 1 < 15) {
            return 0d;
        } else {
            avos = getPrimeiroAvosFerias(dataFinalFerias.getTime(), periodo.getTime());
        }
        // The first month is already judged by getPrimeiroAvosFerias, so the monthly loop starts
        // one month later.
        dataFinalFerias.add(GregorianCalendar.MONTH, 1);
        dataFinalFerias.getTime();
        do {
            if (dataFinalFerias.before(periodo) && ToolDate.difBetweenDatesInDays(dataFinalFerias.getTime(), periodo.getTime()) + 1 > 15) {
                avos++;
            } else {
                dataFinalFerias.getTime();
                avos += getUltimoAvosFerias(dataFinalFerias.getTime(), periodo.getTime());
                continuar = false;
            }
            dataFinalFerias.add(GregorianCalendar.MONTH, 1);
            dataFinalFerias.getTime();
        } while (continuar);
        return avos.doubleValue();
    }

    /**
     * Signed day count from dataLow to dataHigh. It sums the lengths of the calendar months from
     * the earlier date's month up to, but not including, the later date's month, then adds the
     * day-of-month difference. For example, 2021-01-20 to 2021-03-05 gives 31 + 28 + (5 - 20) =
     * 44, and swapping the arguments gives -44. result_years stays 0.
     */
    public static Integer getDataDiff(Date dataLow, Date dataHigh) {
        GregorianCalendar startTime = new GregorianCalendar();
        GregorianCalendar endTime = new GregorianCalendar();
        GregorianCalendar curTime = new GregorianCalendar();
        GregorianCalendar baseTime = new GregorianCalendar();

        startTime.setTime(dataLow);
        endTime.setTime(dataHigh);

        int dif_multiplier = 1;

        // Verifica a ordem de inicialização das datas
        if (dataLow.compareTo(dataHigh) < 0) {
            baseTime.setTime(dataHigh);
            curTime.setTime(dataLow);
            dif_multiplier = 1;
        } else {
            baseTime.setTime(dataLow);
            curTime.setTime(dataHigh);
            dif_multiplier = -1;
        }
        int result_years = 0;
        int result_months = 0;
        int result_days = 0;

        // Para cada mes e ano, vai de mes em mes pegar o ultimo dia para importegrar ao total de dias
        while (curTime.get(GregorianCalendar.YEAR) < baseTime.get(GregorianCalendar.YEAR)
                || curTime.get(GregorianCalendar.MONTH) < baseTime.get(GregorianCalendar.MONTH)) {
            // Only curTime's month matters here. getActualMaximum reads its real length, so
            // February adds 28 or 29, and the day clamping done by add does not change the sum.
            int max_day = curTime.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            result_months += max_day;
            curTime.add(GregorianCalendar.MONTH, 1);
        }

        // Marca o numero de meses resultante como positivo ou negativo
        result_months = result_months * dif_multiplier;

        // Calcula a diferenca de dias
        result_days += endTime.get(GregorianCalendar.DAY_OF_MONTH) - startTime.get(GregorianCalendar.DAY_OF_MONTH);
        return result_years + result_months + result_days;
    }

    /**
     * Both 0 and 30 become 0, so only a partial count survives; for example, 12.0 stays 12.0.
     */
    private static Double getDiasGozados(Double diasGozo) {
        if (diasGozo != 0 && diasGozo != 30) {
            return diasGozo;
        } else {
            return 0d;
        }
    }

    /**
     * The period end is first pushed by the leave days, then moved one year on. For example, an
     * end of 2021-03-09 with 10 leave days gives 2021-03-19, then 2022-03-19.
     */
    private static Date getVencimentoFerias(Date dataFim, Colaborador colaborador) {
        dataFim = getDataAfastamentoMP936(dataFim, colaborador);
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFim);
        calendario.add(GregorianCalendar.YEAR, 1);
        return calendario.getTime();
    }

    private static Date getFimPeriodo(Date dataAdmissao) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataAdmissao);
        calendario.add(GregorianCalendar.DAY_OF_MONTH, 364);
        return calendario.getTime();
    }

    /**
     * Asks ServiceRecisaoImpl for the leave days between dataFim and one year later. A positive
     * count moves dataFim forward by that many days; zero or less leaves it unchanged.
     */
    private static Date getDataAfastamentoMP936(Date dataFim, Colaborador colaborador) {
        Date dataFinal = ToolDate.nextYear(dataFim, 1);
        Integer diasAfastamento = ConfApplicationContext.getBean(ServiceRecisaoImpl.class).findAfastamentoMedidaProvisoria(colaborador, dataFim, dataFinal);
        if (diasAfastamento > 0) {
            return ToolDate.nextDays(dataFim, diasAfastamento);
        } else {
            return dataFim;
        }
    }

    /**
     * Adds two years, then subtracts one month. The month step clamps the day, so 2020-03-31
     * becomes 2022-02-28. Callers pass either a period start or a period end, and the Object
     * result is later cast back to Date.
     */
    private static Object getPagamentoFerias(Date dataFimPeriodo) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFimPeriodo);
        calendario.add(GregorianCalendar.YEAR, 2);
        calendario.add(GregorianCalendar.MONTH, -1);
        return calendario.getTime();
    }

    /**
     * Same steps as getPagamentoFerias, but with one year instead of two. It receives a vencimento
     * that is already a year past the period end.
     */
    private static Object getPagamentoFeriasFerias(Date dataFimPeriodo) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(dataFimPeriodo);
        calendario.add(GregorianCalendar.YEAR, 1);
        calendario.add(GregorianCalendar.MONTH, -1);
        return calendario.getTime();
    }

    /**
     * Decides whether the first month from dataFerias earns an avo, judged against the reference
     * date dataDemissao. It returns 0 when dataFerias is after the reference. Within the same
     * month and year the inclusive day count must reach 15: the 10th to the 24th is 15 days and
     * earns 1, while the 10th to the 23rd earns 0.
     */
    private static Integer getPrimeiroAvosFerias(Date dataFerias, Date dataDemissao) {

        if (dataFerias.after(dataDemissao)) {
            return 0;
        }

        GregorianCalendar dataFinalFerias = new GregorianCalendar();
        dataFinalFerias.setTime(dataFerias);

        GregorianCalendar dataFinalDemissao = new GregorianCalendar();
        dataFinalDemissao.setTime(dataDemissao);

        GregorianCalendar aux = new GregorianCalendar();
        aux.setTime(dataFerias);
        aux.add(GregorianCalendar.MONTH, 1);

        Integer aux1;
        if (dataFinalDemissao.get(Calendar.MONTH) == dataFinalFerias.get(Calendar.MONTH)
                && dataFinalDemissao.get(Calendar.YEAR) == dataFinalFerias.get(Calendar.YEAR)) {

            aux1 = (dataFinalDemissao.get(Calendar.DAY_OF_MONTH) - dataFinalFerias.get(Calendar.DAY_OF_MONTH)) + 1;
            if (aux1 >= 15) {
                return 1;
            } else {
                return 0;
            }

        } else {

            // Otherwise the first avo is judged on the span from the start date to the same day
            // one month later, or to the reference date when that comes first.
            aux1 = ToolDate.diferenceDayBetweenDates(dataFerias, aux.getTime().after(dataDemissao) ? dataDemissao : aux.getTime()).intValue();

            // The +1 makes the count inclusive, matching the same-month branch.
            if ((aux1 + 1) >= 15) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private static Integer getUltimoAvosFerias(Date dataFerias, Date dataDemissao) {
        GregorianCalendar dataFinalFerias = new GregorianCalendar();
        dataFinalFerias.setTime(dataFerias);

        GregorianCalendar dataFinalDemissao = new GregorianCalendar();
        dataFinalDemissao.setTime(dataDemissao);

        // Final partial stretch: one avo when the inclusive day count from dataFerias to the
        // reference reaches 15, otherwise 0.
        Integer aux = ToolDate.diferenceDayBetweenDates(dataFerias, dataDemissao).intValue() + 1;
        if (aux >= 15) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Chooses where counting starts, then counts the same way as findAvos. The acquisitive period
     * end is used when a vacation end exists and no partial days were taken. One year before
     * vencFerias is used when a partial count exists, and admission is used otherwise.
     */
    private static Double getAvos(ItemPrevisaoFerias item, Date periodoPrincipal) {

        boolean continuar = true;
        Integer avos = 0;
        GregorianCalendar dataFinalFerias = new GregorianCalendar();

        if (item.getGozoFeriasFinal() != null && item.getDiasGozados() == 0) {
            dataFinalFerias.setTime(item.getFimPeriodoAquisitivo());
        } else if (item.getDiasGozados() > 0) {
            dataFinalFerias.setTime(ToolDate.nextYear(item.getVencFerias(), -1));
        } else {
            dataFinalFerias.setTime(item.getColaborador().getDataAdmissao());
        }

        GregorianCalendar periodo = new GregorianCalendar();
        periodo.setTime(periodoPrincipal);

        // An employee admitted fewer than 15 days (inclusive) before the reference gets 0 avos,
        // whatever start was chosen.
        if (ToolDate.difBetweenDatesInDays(item.getColaborador().getDataAdmissao(), periodoPrincipal) + 1 < 15) {
            return 0d;
        } else {
            avos = getPrimeiroAvosFerias(dataFinalFerias.getTime(), periodo.getTime());
        }
        dataFinalFerias.add(GregorianCalendar.MONTH, 1);
        dataFinalFerias.getTime();
        do {

            // A month start earns a full avo only if it is before the reference and more than 15
            // days remain, inclusive. Exactly 15 days falls to getUltimoAvosFerias, whose >= 15
            // test still grants the avo, and that ends the loop.
            if (dataFinalFerias.before(periodo) && ToolDate.difBetweenDatesInDays(dataFinalFerias.getTime(), periodo.getTime()) + 1 > 15) {
                avos++;
            } else {
                dataFinalFerias.getTime();
                avos += getUltimoAvosFerias(dataFinalFerias.getTime(), periodo.getTime());
                continuar = false;
            }

            dataFinalFerias.add(GregorianCalendar.MONTH, 1);
            dataFinalFerias.getTime();

        } while (continuar);
        return avos.doubleValue();
    }

    /**
     * Delegates to ServicePrevisaoFeriasImpl. Its answer alone decides whether
     * createItemPrevisaoFerias fills numeroAvos.
     */
    private static Boolean verificarAfastamentoDentroDoPeriodoAquisitivo(ItemPrevisaoFerias item, Date dataFinal) {
        return ConfApplicationContext.getBean(ServicePrevisaoFeriasImpl.class).findVerificarAfastamentoMapaFerias(item, dataFinal);
    }

}
