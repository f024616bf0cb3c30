package com.fenrevio.basementorservice.service.impl.provisaoferias;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.SCompCalculoAvos2;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe estática de calculo de avos e colaborador com direito processado
 *
 */
public class UtilProvisaoFerias {

    /**
     * Calcula a provisão de férias dos colaboradores com direito no período
     *
     * @param periodo
     * @param percDesoneracao
     * @param empresa
     * @param empresaRh
     * @return itens de provisão com avos maiores que zero
     */
    static List<ItemProvisaoFerias> processarDados(Date periodo, Double percDesoneracao, Empresa empresa, EmpresaRh empresaRh) {
        List<ItemProvisaoFerias> itensProvisao = new ArrayList();
        List<Colaborador> colaboradores = new ArrayList();
        // When getContabilizarProvisaoCC is 1, collaborators are searched by cost center and
        // limited to the RH company's empresa; otherwise the whole group is searched with no
        // company filter. The same date is passed as both start and end of the period.
        if (empresaRh.getContabilizarProvisaoCC().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            colaboradores = ConfApplicationContext.getBean(ServiceProvisaoFeriasImpl.class).findColaboradoresProvisaoFeriasCentroCusto(periodo, periodo, empresa.getGrupoEmpresa(), empresaRh.getEmpresa());
        } else {
            colaboradores = ConfApplicationContext.getBean(ServiceProvisaoFeriasImpl.class).findColaboradoresProvisaoFerias(periodo, periodo, empresa.getGrupoEmpresa(), null);
        }

        for (Colaborador colaborador : colaboradores) {
            if (colaborador.getIdentificador() == 43) {
                System.out.println("");
            }
            //calcula a provisão por colaborador

            ItemProvisaoFerias item = findItemProvisaoFerias(colaborador, periodo, periodo, percDesoneracao, empresaRh);
            // A null item (no avos computed) or zero avos leaves the collaborator out, so an empty
            // result means nobody had accrued entitlement.
            if (item != null && item.getAvos() > 0.0) {
                itensProvisao.add(item);
            }
        }
        return itensProvisao;
    }

    /**
     * Para Provisão de férias, mas podem ser usados em outros contextos de
     * calculo de media de férias.
     *
     * @param colaborador
     * @param periodoInicial
     * @param periodoFinal
     * @return ItemProvisaoFerias provisao por Colaborador, ou null sem avos calculados
     */
    private static ItemProvisaoFerias findItemProvisaoFerias(Colaborador colaborador, Date periodoInicial, Date periodoFinal, Double percDesoneracao, EmpresaRh empresaRh) {
        Double vrSalarioBase = salarioProvisao(colaborador);
        if (colaborador.getNumeroRegistro().equals("55")) {
            System.out.println("");
        }
        // A null result means no avos could be computed and the method returns null.
        SCompCalculoAvos2.ProvisaoFeriasAvos provisaoFeriasAvos = ConfApplicationContext.getBean(SCompCalculoAvos2.class).calcularAvosProvisao(colaborador, periodoFinal);
        if (provisaoFeriasAvos != null) {
            Integer aux = provisaoFeriasAvos.totalAvos();
            Double avos = aux.doubleValue();
            Date ultimaDataFerias = provisaoFeriasAvos.ultimaDataFerias();

            // Averages are summed from the last vacation date up to the period end; without a
            // vacation yet (a new hire), from the start of the first acquisition period.
            Date inicioMedias = ultimaDataFerias != null ? ultimaDataFerias : provisaoFeriasAvos.dadosPeriodoAquisitivo().primeiroPeriodo().dataInicioPeriodo();
            Double vlrMedias = getMediaFeriasColaborador(inicioMedias, periodoFinal, colaborador);
            Double vlrMaiorRemuneracao = 0.0;
            // Averages are spread over the avos months before being added to the salary. Example:
            // salary 3000, averages 600, avos 6 gives 3000 + 600/6 = 3100.00. With zero avos the
            // division is skipped.
            if (avos > 0.0) {
                vlrMaiorRemuneracao = ToolFormatter.arrredondarNumero(vrSalarioBase + (vlrMedias.doubleValue() / avos.doubleValue()), 2);
            } else {
                vlrMaiorRemuneracao = ToolFormatter.arrredondarNumero(vrSalarioBase, 2);
            }
            // Continuing the example: 3100/12*6 = 1550.00 vacation, and 1550/3 = 516.67 for the
            // one-third bonus.
            Double vlrFerias = getFerias(vlrMaiorRemuneracao, avos);
            Double vlr13Ferias = get13Ferias(vlrFerias);
            // Every charge below uses vacation plus one-third as its base, so both must be
            // computed first.
            Double vlrInssEmpresa = getVlrInssEmpresa(vlrFerias, vlr13Ferias, percDesoneracao, empresaRh);
            Double vlrInssTer = getVlrInssTer(vlrFerias, vlr13Ferias, empresaRh);
            Double vlrFgts = getVlFgts(vlrFerias, vlr13Ferias);
            Double vlrRat = getVlrRat(vlrFerias, vlr13Ferias, empresaRh);
            Double vlrAposentadoria25 = getVlrAposentadoriaEspecial25Anos(colaborador, vlrFerias, vlr13Ferias, empresaRh);
            Double vlrPis = getVlrPis(vlrFerias + vlr13Ferias, empresaRh);

            return new ItemProvisaoFerias(colaborador, vrSalarioBase,
                    vlrMedias, avos, vlrFerias, vlr13Ferias, vlrInssEmpresa, vlrInssTer,
                    vlrFgts, vlrMaiorRemuneracao, vlrRat, vlrAposentadoria25, ultimaDataFerias, vlrPis);
        }
        return null;
    }

    /**
     * Turns the salary into a monthly base according to the salary type code. The code is parsed
     * before the null-salary check, so a non-numeric code throws NumberFormatException even when
     * the salary is null. A null salary yields 0.0.
     */
    public static Double salarioProvisao(Colaborador colaborador) {
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Metodo");
        Integer codigo = Integer.parseInt(cod);
        Double vlrSalario = colaborador.getValorSalario();
        if (vlrSalario == null) {
            return 0.0;
        }
        Double valor = vlrSalario;
        switch (codigo) {
            case 1:
                return valor;

            case 2:
                return valor;

            case 3:
                // codigo do valor 3 tem que ser o mensal
                return valor;

            case 4:
                //codigo do valor 4 tem que ser a diaria
                valor = valor * colaborador.getDiasJornada();
                return valor;

            case 5:
                // Hourly rate times days times hours per day, e.g. 20 × 30 × 8 = 4800.00, rounded
                // to 2 places.
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                valor = ToolFormatter.arrredondarNumero(valor, 2);
                return valor;

            case 6:
                //codigo do valor 6 tem que ser a corrente
                return valor;
            case 7:
                return valor;
            default:
                return valor;
        }
    }

    /**
     * Calcula a media de ferias pagas por colaborador
     *
     * @param dataInicio data inicial
     * @param dataFinal data final
     * @param colaborador Colaborador
     * @return Double valor da media de férias
     */
    private static Double getMediaFeriasColaborador(Date dataInicio, Date dataFinal, Colaborador colaborador) {
        //busca do banco
        return ConfApplicationContext.getBean(ServiceProvisaoFeriasImpl.class).findMediaFerias(dataInicio, dataFinal, colaborador);
    }

    /**
     * formula que calcula as férias com base na maior remuneração e avos
     *
     * @param maiorRemuneracao
     * @param avos
     * @return
     */
    public static Double getFerias(Double maiorRemuneracao, Double avos) {
        // Proportional in twelfths: 2400/12*3 = 600.00.
        return ToolFormatter.arrredondarNumero(maiorRemuneracao / 12d * avos, 2);
    }

    /**
     * formula que retorna o 13 ferias calculado com base nas ferias...
     *
     * @param vlrFerias
     * @return
     */
    public static Double get13Ferias(Double vlrFerias) {
        // One third of the vacation value: 600 → 200.00.
        return ToolFormatter.arrredondarNumero(vlrFerias / 3.0, 2);
    }

    /**
     * formula que retorna o valor do inss pela empresa
     *
     * @param vlrFerias
     * @return
     */
    public static Double getVlrInssEmpresa(Double vlrFerias, Double vlr13Ferias, Double percDesoneracao, EmpresaRh empresaRh) {
        // A flag of 0 applies percEmpresa to the rounded base. Otherwise that amount is cut by
        // percDesoneracao percent: base 800, 20%, desoneração 50% gives 80.0.
        if (empresaRh.getPossuiDesoneracao().equals(EnumConstantsMentorSimNao.NAO.getValue())) {
            Double vlrBaseInss = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100.0;
            return ToolFormatter.arrredondarNumero(vlrBaseInss * percInssEmpresa, 2);
        } else {
            Double vlrBaseInss = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100.0;
            Double inss = vlrBaseInss * percInssEmpresa;
            inss = inss * ((100.0 - percDesoneracao) / 100.0);
            return inss;
        }
    }

    /**
     * formula que retorna o inss pago a terceiros
     *
     * @param vlrFerias
     * @param vlr13Ferias
     * @return
     */
    public static Double getVlrInssTer(Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {
        Double vlrBase = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
        Double percInssTer = empresaRh.getPercTerceiros() / 100.0;
        return ToolFormatter.arrredondarNumero(vlrBase * percInssTer, 2);
    }

    public static Double getVlFgts(Double vlrFerias, Double vlr13Ferias) {
        Double vlrBase = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
        // FGTS is a fixed 8% of vacation plus one-third: 800 → 64.00.
        Double percFgts = 8.0d / 100d;
        return ToolFormatter.arrredondarNumero(vlrBase * percFgts, 2);
    }

    public static Double getVlrRat(Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {
        Double vlrBase = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
        Double indiceFat = empresaRh.getIndiceFAP();
        Double rat = empresaRh.getPercRat();
        // RAT is scaled by the FAP index: 800 × 1.5 × 2% = 24.00.
        return ToolFormatter.arrredondarNumero(vlrBase * indiceFat * (rat / 100.0), 2);
    }

    public static Double getVlrAposentadoriaEspecial25Anos(Colaborador c, Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {
        // Only SEFIP category "04" bears the 25-year special retirement charge. Every other
        // category returns 0.0.
        if (c.getCategoriaSefip().getCodigo().equals("04")) {
            Double vlrBase = ToolFormatter.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
            Double percAposent25 = empresaRh.getPercAposentadoriaEspecial25Anos();
            return ToolFormatter.arrredondarNumero(vlrBase * (percAposent25 / 100.0), 2);
        } else {
            return 0.0;
        }
    }

    private static Double getVlrPis(Double baseCalculo, EmpresaRh empresaRh) {
        Empresa empresa = empresaRh.getEmpresa();
        // PIS applies only when the legal nature indicator exists with code "02" and the rate is
        // positive. In every other case it is 0.
        if ((empresa.getEmpresaDados().getIndicadorNaturezaJuridica() != null)
                && (empresa.getEmpresaDados().getIndicadorNaturezaJuridica().getCodigo().equals("02"))) {
            if (empresaRh.getAliquotaPis() <= 0) {
                return 0d;
            }
            return ToolFormatter.arrredondarNumero(baseCalculo * empresaRh.getAliquotaPis() / 100d, 2);
        } else {
            return 0D;
        }

    }

}
