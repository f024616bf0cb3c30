/*
 * Builds the per-employee entries of one benefit closing (FechamentoBeneficioVA) for its payroll
 * period. Each benefit registration is wrapped in a temporary holder. Its payable days are worked
 * out from the employee's work schedule, minus vacation, leave, time-clock and notice days. The
 * days and amounts are then merged into the closing's list of FechamentoVAColaborador records. The
 * entry points processar(), personalizado and reprocessar differ only in which registrations they
 * pass to the private processar(list). Holiday lookups are cached in two maps for the life of the
 * instance. A record already in the closing keeps its values, and the new figures go into its
 * Recalc fields.
 */
package com.fenrevio.basementorservice.service.impl.fechamentobeneficiova;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVA;
import com.fenrevio.basementor.model.vo.FechamentoVAColaborador;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorservice.service.interfaces.ServiceAfastamentoColaborador;
import com.fenrevio.basementorservice.service.interfaces.ServiceCadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriado;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriasColaborador;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovPtoColaborador;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * One instance is bound to one closing and its period. The result object and both holiday caches
 * are instance state, so calling more than one entry point on the same instance adds to the same
 * error list and reuses cached holiday answers.
 */
public class AuxFechamentoBeneficioVA {

    private final FechamentoBeneficioVA fechamentoBeneficioVA;
    private final PeriodoFolhaPagamento periodoFolha;

    /**
     * The services are looked up from the application context when the instance is built, not
     * injected.
     */
    private final ServiceCadastroBeneficioRefeicaoCesta serviceCadBeneficioCesta = ConfApplicationContext.getBean(ServiceCadastroBeneficioRefeicaoCesta.class);
    private final ServiceFeriado serviceFeriado = ConfApplicationContext.getBean(ServiceFeriado.class);
    private final ServiceFeriasColaborador serviceFeriasColaborador = ConfApplicationContext.getBean(ServiceFeriasColaborador.class);
    private final ServiceMovPtoColaborador serviceMovPtoColaborador = ConfApplicationContext.getBean(ServiceMovPtoColaborador.class);
    private final ServiceAfastamentoColaborador serviceAfastamentoColaborador = ConfApplicationContext.getBean(ServiceAfastamentoColaborador.class);

    /**
     * Collects schedule errors from getDiasApuracaoVale; each entry point then stores the closing
     * in it and returns it.
     */
    private final VOProcessResult<FechamentoBeneficioVA> result = new VOProcessResult<>();

    /**
     * Keyed by the date's millisecond value alone. The value is true when the lookup found a
     * holiday whose tipoFeriado is not 0.
     */
    private HashMap hashFeriados = new HashMap();
    /**
     * Keyed by cidade.getIdentificador() + data.getTime(). Only consulted when the first map said
     * false for that date.
     */
    private HashMap hashFeriadosMunicipais = new HashMap();

    /**
     * fechamentoBeneficioVA must be non-null, because its payroll period is read here and used as
     * the window for every calculation.
     */
    public AuxFechamentoBeneficioVA(FechamentoBeneficioVA fechamentoBeneficioVA) {
        this.fechamentoBeneficioVA = fechamentoBeneficioVA;
        this.periodoFolha = fechamentoBeneficioVA.getPeriodoFolhaPagamento();
    }

    /**
     * The list returned by processar(list) is not used here, because criarVA also adds each new
     * record to the closing's own list, which is what the result carries.
     */
    VOProcessResult processar() {
        List<TempFechamentoBeneficioVA> beneficios = processarPagamentoBeneficioVA();
        processar(beneficios);
        result.setResult(fechamentoBeneficioVA);
        return result;
    }

    /**
     * Runs in input order. Order matters: a holder whose employee and ticket type were already
     * handled earlier in the same run updates that record's Recalc fields instead of creating a
     * new one. cont only feeds the console trace.
     */
    private List<FechamentoVAColaborador> processar(List<TempFechamentoBeneficioVA> beneficios) {
        int cont = 1;
        List<FechamentoVAColaborador> ret = new LinkedList<>();
        for (TempFechamentoBeneficioVA cadBeneficio : beneficios) {
            System.out.println("\n\nCONTADOR BENEFICIOS:" + cont + " - " + cadBeneficio.getBeneficio().getColaborador().toString());
            // A registration with a fixed positive diasApuracaoVA skips schedule-based counting,
            // because convertToTemp already set its days.
            if (cadBeneficio.getBeneficio().getDiasApuracaoVA() <= 0.0) {
                getDiasApuracaoVale(cadBeneficio);
            }
            ret.add(criarVA(cadBeneficio));
            cont++;
        }
        return ret;
    }

    /**
     * Same flow as processar(), but the caller chooses the registrations instead of loading them
     * for the period.
     */
    public VOProcessResult personalizado(List<CadastroBeneficioRefeicaoCesta> ret) {
        List beneficios = convertToTemp(ret);
        processar(beneficios);
        result.setResult(fechamentoBeneficioVA);
        return result;
    }

    /**
     * Holders start with every count at 0. With a fixed diasApuracaoVA of 22, both diasAPagar and
     * diasCompetencia become 22 and every deduction stays 0. Otherwise the counts are filled later
     * by getDiasApuracaoVale.
     */
    private List<TempFechamentoBeneficioVA> convertToTemp(List<CadastroBeneficioRefeicaoCesta> beneficios) {
        List<TempFechamentoBeneficioVA> list = new LinkedList<>();
        for (CadastroBeneficioRefeicaoCesta cadBeneficio : beneficios) {
            TempFechamentoBeneficioVA temp = new TempFechamentoBeneficioVA(cadBeneficio);
            if(cadBeneficio.getDiasApuracaoVA() > 0.0){
                temp.setDiasAPagar(cadBeneficio.getDiasApuracaoVA());
                temp.setDiasCompetencia(cadBeneficio.getDiasApuracaoVA());
                temp.setDiasAfastamentos(0.0);
                temp.setDiasFerias(0.0);
                temp.setDiasPonto(0.0);
                temp.setDiasAviso(0.0);
            }
            list.add(temp);
        }
        return list;
    }

    /**
     * Matches on employee and ticket type with Objects.equals, so two nulls count as equal.
     * Returns the first match, or null when nothing matches.
     */
    private FechamentoVAColaborador getFechamentoVA(CadastroBeneficioRefeicaoCesta b, List<FechamentoVAColaborador> fechamentos) {
        Optional found = fechamentos.stream().filter(
                i -> Objects.equals(i.getColaborador(), b.getColaborador())
                        && Objects.equals(i.getTipoTicket(), b.getTipoTicket())).findFirst();
        if (found.isPresent()) return (FechamentoVAColaborador) found.get();
        return null;
    }


    private FechamentoVAColaborador criarVA(TempFechamentoBeneficioVA temp) {

        CadastroBeneficioRefeicaoCesta b = temp.getBeneficio();

        // A hit means this employee and ticket type are being recalculated, which selects the
        // Recalc branch below.
        FechamentoVAColaborador va = getFechamentoVA(b, fechamentoBeneficioVA.getFechamentos());
        boolean found = false;
        // The new record is added to the closing immediately, so a later holder with the same
        // employee and ticket type in this run finds it.
        if (va == null) {
            va = new FechamentoVAColaborador();
            va.setInformarValoresManuais((short) 0);
            fechamentoBeneficioVA.getFechamentos().add(va);
        } else found = true;

        va.setSomarCesta(b.getSomarCestaBasicaAlimentacao());
        va.setColaborador(b.getColaborador());
        va.setCentroCusto(b.getColaborador().getCentroCusto());
        va.setLocal(b.getColaborador().getLocalTrabalhoColaboradorCidade());

        va.setTipoTicket(b.getTipoTicket());
        va.setDescontarFolha(b.getDescontarFolha());
        va.setFornecedorTicket(b.getFornecedor());
        va.setFechamentoVA(fechamentoBeneficioVA);

        double valorVale = b.getValorVale();
        double valorCestaBasica = b.getValorCestaBasica();
        double valorSomadoArquivo = b.getValorSomadoArquivo();
        double dias = temp.getDiasAPagar();
        double diasCompetencia = temp.getDiasCompetencia();
        double diasDescontoFerias = temp.getDiasFerias();
        double diasDescontoAfastamento = temp.getDiasAfastamentos();
        double diasDescontoPonto = temp.getDiasPonto();
        double valorDescontoFolha = 0.0;
        double diasAviso = temp.getDiasAviso();
        double valorDescontoVA = b.getValorDescVA();
        double valorTotalFixo = b.getValorTotalFixo();
        double percDescontoVA = b.getPercDescontoVA();
        double valorTotal = 0.0;

        // Negative days are treated as zero, so neither the discount nor the total can go negative
        // through the day count.
        if (dias < 0.0)
            dias = 0.0;

        double qtdValesPeriodo = dias;

        // Discount priority: descontarFolha 0 means no discount; otherwise a positive fixed
        // discount wins; then per-day value times days; then a percentage of vale times days.
        // Example: valorVale 30, 20 days, 20% gives 30*20*0.20 = 120.00. If none is positive the
        // discount stays 0. getDescontarFolha must be non-null.
        if (b.getDescontarFolha().equals((short) 0))
            valorDescontoFolha = 0.0;
        else if (b.getValorDescontoFixo() > 0.0)
            valorDescontoFolha = b.getValorDescontoFixo();
        else if (b.getValorDescVA() > 0.0)
            valorDescontoFolha = ToolFormatter.arrredondarNumero(valorDescontoVA * qtdValesPeriodo, 2);
        else if (b.getPercDescontoVA() > 0.0)
            valorDescontoFolha = ToolFormatter.arrredondarNumero(valorVale * qtdValesPeriodo * (percDescontoVA / 100), 2);

        // With a fixed total, the day count has no effect. The fixed value is added to
        // valorSomadoArquivo, and that sum is stored as both the file amount and the total.
        // Otherwise, for example, vale 25, 20 days and 50 added gives 25*20 + 50 = 550.00.
        // valorCestaBasica is stored but not added to the total.
        if (b.getValorTotalFixo() > 0.0) {
            valorSomadoArquivo += valorTotalFixo;
            valorTotal = valorSomadoArquivo;
        } else
            valorTotal = ToolFormatter.arrredondarNumero((valorVale * qtdValesPeriodo) + valorSomadoArquivo, 2);

        // A first calculation fills the main fields. A recalculation fills only the Recalc fields,
        // so the figures already stored stay for comparison. The four deduction-day fields have no
        // Recalc counterpart here and are overwritten in both branches.
        if(!found) {
            va.setQuantidadeValesPeriodo(qtdValesPeriodo);
            va.setValorVale(valorVale);
            va.setDiasCompetencia(diasCompetencia);
            va.setValorDiferenca(0.0);
            va.setValorSomarArquivo(valorSomadoArquivo);
            va.setValorCesta(valorCestaBasica);
            va.setValorTotal(valorTotal);
            va.setValorDescontoVA(valorDescontoVA);
            va.setPercDescontoVA(percDescontoVA);
            va.setValorDescontoFolha(valorDescontoFolha);
            va.setDiasDescontoAfastamento(diasDescontoAfastamento);
            va.setDiasDescontoFerias(diasDescontoFerias);
            va.setDiasDescontoPonto(diasDescontoPonto);
            va.setDiasAviso(diasAviso);
        }else{
            va.setQuantidadeValesPeriodoRecalc(qtdValesPeriodo);
            va.setValorValeRecalc(valorVale);
            va.setDiasCompetenciaRecalc(diasCompetencia);
            va.setValorDiferencaRecalc(0.0);
            va.setValorSomarArquivoRecalc(valorSomadoArquivo);
            va.setValorCestaRecalc(valorCestaBasica);
            va.setValorTotalRecalc(valorTotal);
            va.setValorDescontoVARecalc(valorDescontoVA);
            va.setPercDescontoVARecalc(percDescontoVA);
            va.setValorDescontoFolhaRecalc(valorDescontoFolha);
            va.setDiasDescontoAfastamento(diasDescontoAfastamento);
            va.setDiasDescontoFerias(diasDescontoFerias);
            va.setDiasDescontoPonto(diasDescontoPonto);
            va.setDiasAviso(diasAviso);
        }

        // Only records with an identificador and with manual values not equal to 1 are compared.
        // Each pair is equal when the absolute difference rounds to 0 at two decimals, so 0.004 is
        // ignored and 0.005 or more is not.
        if((va.getInformarValoresManuais()!=1) && va.getIdentificador()!=null) {
            boolean aux = true;

            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getQuantidadeValesPeriodo() - va.getQuantidadeValesPeriodoRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorVale() - va.getValorValeRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getDiasCompetencia() - va.getDiasCompetenciaRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorDiferenca() - va.getValorDiferencaRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorSomarArquivo() - va.getValorSomarArquivoRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorCesta() - va.getValorCestaRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorTotal() - va.getValorTotalRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorDescontoVA() - va.getValorDescontoVARecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getValorDescontoFolha() - va.getValorDescontoFolhaRecalc()), 2) == 0;
            aux = aux && ToolFormatter.arrredondarNumero(Math.abs(va.getPercDescontoVA() - va.getPercDescontoVARecalc()), 2) == 0;

            // Any single differing pair sets the flag to 1. All pairs matching set it back to 0.
            if (!aux) va.setDetecDifRecalc((short) 1);
            else va.setDetecDifRecalc((short) 0);

        }

        return va;
    }

    /**
     * The set of registrations for this period comes entirely from getBeneficiosColabAtivos.
     */
    private List<TempFechamentoBeneficioVA> processarPagamentoBeneficioVA() {

        List<CadastroBeneficioRefeicaoCesta> beneficios = serviceCadBeneficioCesta.getBeneficiosColabAtivos(periodoFolha);

        return convertToTemp(beneficios);
    }

    /**
     * Uses two windows. The payroll window counts schedule, vacation and leave days, while the VA
     * window is used only for time-clock discounts. Both end dates go through
     * ToolDate.highDateTime before any comparison.
     */
    private void getDiasApuracaoVale(TempFechamentoBeneficioVA temp) {
        Date inicioApuracao = periodoFolha.getDataInicialFolha();
        Date finalApuracao = periodoFolha.getDataFinalFolha();
        finalApuracao = ToolDate.highDateTime(finalApuracao);

        Date inicioApuracaoPonto = periodoFolha.getDataInicialVA();
        Date finalApuracaoPonto = periodoFolha.getDataFinalVA();
        finalApuracaoPonto = ToolDate.highDateTime(finalApuracaoPonto);

        CadastroBeneficioRefeicaoCesta cadBeneficio = temp.getBeneficio();

        // The dismissal date is tested against the VA end date, but it replaces the end of the
        // payroll window used for the schedule counts.
        if (cadBeneficio.getColaborador().getDataDemissao() != null && cadBeneficio.getColaborador().getDataDemissao().before(periodoFolha.getDataFinalVA())) {
            finalApuracao = cadBeneficio.getColaborador().getDataDemissao();
        }

        Double referenciaGeral = 0.0;
        Double diasFerias = 0.0;
        Double diasAfastados = 0.0;
        Double diasAviso = 0.0;

        Long diasDesconto = 0L;
        Colaborador colaborador = cadBeneficio.getColaborador();

        // A schedule without its esocCadastroHorario is reported as an error and the holder is
        // left at zero days. criarVA still runs for it, so the employee gets a record with 0
        // payable days.
        if (colaborador.getHorarioTrabalho() != null && colaborador.getHorarioTrabalho().getEsocCadastroHorario() == null) {
            VOProcessResult.VOPRocessErro erro = new VOProcessResult.VOPRocessErro();
            erro.setDescricao("Verifique o cadastro do Horario: " + colaborador.getHorarioTrabalho().getIdentificador() + " do colaborador: " + colaborador.toString());
            result.addErro(erro);
            return;
        }

        // No schedule or no shift means zero payable days, without an error.
        if (colaborador.getHorarioTrabalho() == null || colaborador.getHorarioTrabalho().getTurnoDeTrabalho() == null) {
            temp.setDiasAPagar(0.0);
            return;
        }

        // tipoJornada picks the counting method: 0 weekly schedule, 1 rotation cycle, 2
        // every-other-day. The same method is used for the reference and for the vacation and
        // leave deductions, so all of them count working days. Vacation is deducted only when the
        // work location's getEfetuaPagamentoCestaFerias is 0. Any other tipoJornada leaves the
        // reference, vacation and leave at 0.
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
            referenciaGeral = calculoSemanalSemDiaDiferente(cadBeneficio, inicioApuracao, finalApuracao);

            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }

            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);

        }
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
            referenciaGeral = calcularReferenciaJornadaRevezamento(colaborador, inicioApuracao, finalApuracao);

            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }

            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);
        }
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
            referenciaGeral = calcularReferenciaJornada1236(colaborador, inicioApuracao, finalApuracao);

            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }

            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);
        }

        // Time-clock discount days come from the VA window, not the payroll window.
        diasDesconto = getDiasDesconto(colaborador, inicioApuracaoPonto, finalApuracaoPonto);

        // Notice days are counted around the dismissal date, independent of the windows above.
        diasAviso = getDiasAviso(cadBeneficio, periodoFolha.getDataInicialFolha());

        temp.setDiasCompetencia(referenciaGeral);

        // Example: reference 22, vacation 5, leave 0, time-clock 2, notice 3 gives 12 days to pay.
        // A negative result becomes 0, and diasCompetencia keeps the gross 22.
        Double total = referenciaGeral - diasFerias - diasAfastados - diasDesconto - diasAviso;
        if (total <= 0.0) {
            total = 0.0;
        }
        temp.setDiasAPagar(total);
        temp.setDiasPonto((double) diasDesconto);
        temp.setDiasFerias(diasFerias);
        temp.setDiasAfastamentos(diasAfastados);
        temp.setDiasAviso(diasAviso);

    }

    /**
     * Walks one day at a time from the later of admission and the start, through the end date
     * inclusive. A day counts when it is not a holiday and the schedule has a non-off entry for
     * that weekday whose ToolDate.calcularDifHoras value is at least 7, or when naoValidarDias is
     * 1. Only the first entry for a weekday is checked. The do-while always evaluates the first
     * day, even when it is already after the end.
     */
    private Double calculoSemanalSemDiaDiferente(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) {
        Colaborador colaborador = b.getColaborador();
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();

        Date dataCorrente;
        if (colaborador.getDataAdmissao().after(inicioApuracao)) {
            dataCorrente = colaborador.getDataAdmissao();
        } else {
            dataCorrente = inicioApuracao;
        }
        Integer contador = 0;
        do {
            Integer diaParametro = getDiaSemanal(dataCorrente);

            if (diaNaoFeriado(dataCorrente, colaborador.getLocalTrabalhoColaboradorCidade().getCidade())) {
                for (InfoHorarioTrabalho diaHorario : horario.getEsocCadastroHorario().getListaHorario()) {
                    // The schedule's day numbers must follow Calendar.DAY_OF_WEEK, 1 for Sunday
                    // through 7 for Saturday, or no day ever matches.
                    if (diaHorario.getDiaSemana().getDia().equals(diaParametro.shortValue()) && diaHorario.getFolga().equals((short) 0)) {
                        Double ref = ToolDate.calcularDifHoras(diaHorario.getHorarioInicial(), diaHorario.getHorarioFinal());
                        if (b.getNaoValidarDias().equals((short) 1) || ref >= 7) {
                            contador = contador + 1;
                        }
                        break;
                    }
                }
            }

            dataCorrente = ToolDate.nextDays(dataCorrente, 1);
        } while (finalApuracao.after(dataCorrente) || finalApuracao.equals(dataCorrente));

        return contador.doubleValue();
    }

    /**
     * Uses the default time zone and locale calendar, and returns 1 for Sunday through 7 for
     * Saturday.
     */
    private Integer getDiaSemanal(Date inicioParametro) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(inicioParametro);
        return g.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns true when the date is a working day for the city. The first map answers per date for
     * every city, and true there only for a found holiday with tipoFeriado other than 0. When that
     * says false, the per-city map is checked, and there any found holiday counts. Example: a
     * holiday with tipoFeriado 0 is false in the first map and true in the second, so the method
     * returns false.
     */
    private boolean diaNaoFeriado(Date data, Cidade cidade) {
        Boolean diaEhFeriado = (Boolean) hashFeriados.get(data.getTime());
        Feriado feriado = null;
        Boolean buscaRealizada = false;

        if (diaEhFeriado == null) {
            feriado = serviceFeriado.findFeriadoPorDataAndCidade(data, cidade);
            buscaRealizada = true;
            if ((feriado != null) && (!feriado.getTipoFeriado().equals((short) 0))) {
                diaEhFeriado = true;
            } else {
                diaEhFeriado = false;
            }
            hashFeriados.put(data.getTime(), diaEhFeriado);
        }

        if (diaEhFeriado == false) {

            diaEhFeriado = (Boolean) hashFeriadosMunicipais.get(cidade.getIdentificador() + data.getTime());

            if (diaEhFeriado == null) {
                // Avoids a second service call when this same call already did the lookup.
                if (!buscaRealizada) {
                    feriado = serviceFeriado.findFeriadoPorDataAndCidade(data, cidade);
                }

                if (feriado == null) {
                    diaEhFeriado = false;
                    hashFeriadosMunicipais.put(cidade.getIdentificador() + data.getTime(), diaEhFeriado);
                } else {
                    diaEhFeriado = true;
                    hashFeriadosMunicipais.put(cidade.getIdentificador() + data.getTime(), diaEhFeriado);
                }
            }
        }

        return !diaEhFeriado;
    }

    /**
     * Each vacation record is clipped to the window, and only working days in the clipped range
     * are counted. The weekly method also clips the range to the admission date. Days from every
     * returned record are summed.
     */
    private Double getDiasFerias(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) {
        Colaborador colaborador = b.getColaborador();
        List<FeriasColaborador> feriasColab = serviceFeriasColaborador.getFerias(colaborador, inicioApuracao, finalApuracao);

        Double diasFerias = 0.0;
        for (FeriasColaborador ferias : feriasColab) {
            Date parametroInicial;
            if (ferias.getDataGozoInicial().after(inicioApuracao)) {
                parametroInicial = ferias.getDataGozoInicial();
            } else {
                parametroInicial = inicioApuracao;
            }
            Date parametroFinal;
            if (ferias.getDataGozoFinal().after(finalApuracao)) {
                parametroFinal = finalApuracao;
            } else {
                parametroFinal = ferias.getDataGozoFinal();
            }

            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                diasFerias += calculoSemanalSemDiaDiferente(b, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                diasFerias += calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                diasFerias += calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
            }


        }


        return diasFerias;

    }

    /**
     * Leave without a return date runs to the window end. With a return date, the last day counted
     * is the day before the return, or the window end if the return falls after it. Example: leave
     * from the 10th, return on the 15th, counts the 10th to the 14th.
     */
    private Double getDiasAfastamentos(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) {
        Colaborador colaborador = b.getColaborador();
        Double diasAfastamento = 0.0;
        List<AfastamentoColaborador> aux = serviceAfastamentoColaborador.getAfastamentosColaborador(colaborador, inicioApuracao, finalApuracao);

        for (AfastamentoColaborador af : aux) {

            Date parametroInicial;
            if (af.getDataAfastamento().after(inicioApuracao)) {
                parametroInicial = af.getDataAfastamento();
            } else {
                parametroInicial = inicioApuracao;
            }
            Date parametroFinal;
            if (af.getDataRetorno() == null) {
                parametroFinal = finalApuracao;
            } else {
                if (af.getDataRetorno().after(finalApuracao)) {
                    parametroFinal = finalApuracao;
                } else {
                    parametroFinal = ToolDate.nextDays(af.getDataRetorno(), -1);
                }
            }

            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                diasAfastamento += calculoSemanalSemDiaDiferente(b, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                diasAfastamento += calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                diasAfastamento += calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
            }
        }

        return diasAfastamento;
    }

    // Conta os dias de trabalho da escala de revezamento projetada em ciclos (trabalho + folga) a partir da admissão
    private Double calcularReferenciaJornadaRevezamento(Colaborador colaborador, Date inicioApuracao,
                                                        Date finalApuracao) {

        // Three cases are handled: admission before the start with a cycle boundary landing
        // exactly on the start, a boundary landing after the start, and admission on or after the
        // start.
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();

        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Integer contador = 0;

        // Both lengths are truncated to whole days. Their sum must be positive, or the projection
        // loops below never advance.
        Integer diasTrabalho = horario.getHorasTrabalhadasRevezamento().intValue();
        Integer diasFolga = horario.getHorasFolgasRevezamento().intValue();

        Integer diasAContar = (diasTrabalho + diasFolga);

        Date dataProjecao = inicioParametro;

        if (dataAdmissao.before(inicioApuracao)) {

            // Steps from admission in whole cycles until the projection reaches or passes the
            // start.
            do {
                dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
            } while (dataProjecao.before(inicioApuracao));

            // Each whole cycle ending before the end adds the work days. A boundary exactly on the
            // end adds 1. Otherwise the tail adds the days from the last boundary to the end, one
            // less when that equals a full cycle, capped at the work days. Example: a 2+2 cycle
            // aligned on the 1st, ending on the 10th: the 5th and 9th add 2 each, the 13th passes
            // the end, so the tail adds min(difference from the 9th to the 10th, 2).
            if (dataProjecao.equals(inicioApuracao)) {
                Date dataUltimaProjecao;
                do {
                    dataUltimaProjecao = dataProjecao;
                    dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                    if (dataProjecao.before(finalApuracao)) {
                        contador += horario.getHorasTrabalhadasRevezamento().intValue();
                    } else if (dataProjecao.equals(finalApuracao)) {
                        contador += 1;
                        break;
                    } else {
                        Integer difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        if (difDias.intValue() == diasAContar.intValue()) {
                            difDias -= 1;
                        }
                        contador += Math.min(difDias, diasTrabalho);
                        break;
                    }
                } while (true);
                return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
            }

            // difDias is the start's 1-based position inside the cycle that began one cycle back.
            // When the start is the cycle's last day nothing is added. Otherwise all remaining
            // days of that cycle are added, not capped at the work days. Counting then resumes
            // from start + aux - 1.
            if (dataProjecao.after(inicioApuracao)) {
                contador = 0;

                Date dataUltimaProjecao = ToolDate.nextDays(dataProjecao, -diasAContar);

                Integer difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, inicioApuracao) + 1;
                Integer aux = 0;

                if (difDias.intValue() == diasAContar.intValue()) {
                    contador += 0;
                } else {
                    aux = diasAContar - difDias;
                    contador += aux;
                }

                dataProjecao = inicioApuracao;
                dataProjecao = ToolDate.nextDays(dataProjecao, aux - 1);

                do {

                    dataUltimaProjecao = dataProjecao;
                    dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                    // Whole cycles add the work days. A boundary exactly on the end adds nothing,
                    // and an overshoot adds the capped tail.
                    if (dataProjecao.before(finalApuracao)) {
                        contador += diasTrabalho;
                    } else if (dataProjecao.equals(finalApuracao)) {
                        break;
                    } else {
                        difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        contador += Math.min(difDias, diasTrabalho);
                        break;
                    }

                } while (true);

                return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);

            } else {
                return 0.0;
            }

        } else {
            // Cycles run from the admission date. Whole cycles before the end add the work days,
            // and a boundary on the end adds nothing. The tail takes difference + 1 days. When
            // that equals a full cycle, the off days are removed; otherwise it is capped at the
            // work days. Example: 2+2 from the 1st to the 12th, with the 5th and 9th adding 4; if
            // the tail from the 9th is 4, it adds 4 - 2 = 2, for 6.
            Date dataUltimaProjecao;
            contador = 0;
            dataProjecao = dataAdmissao;

            do {
                dataUltimaProjecao = dataProjecao;
                dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(finalApuracao)) {
                    contador += diasTrabalho;
                } else if (dataProjecao.equals(finalApuracao)) {
                    break;
                } else {
                    Integer difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                    difDias += 1;

                    if (difDias.intValue() == diasAContar.intValue()) {
                        difDias -= diasFolga;
                        contador += difDias;
                        break;
                    }
                    contador += Math.min(difDias, diasTrabalho);
                    break;
                }
            } while (true);
            return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
        }
    }

    /**
     * Counts one work day every two days. The day the projection stops on is always counted, then
     * each further two-day step that is before or equal to the end adds 1. Example: admission and
     * start on the 1st, end on the 10th: the 1st, 3rd, 5th, 7th and 9th give 5. Only when
     * admission is before the start is the time stripped while stepping, so equality with the end
     * depends on exact time values.
     */
    private Double calcularReferenciaJornada1236(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {

        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Date dataProjecao = inicioParametro;
        Integer contador = 0;

        if (dataAdmissao.before(inicioApuracao)) {
            do {
                dataProjecao = ToolDate.nextDays(ToolDate.dataSemHora(dataProjecao), 2);
            } while (dataProjecao.before(inicioApuracao));
        }

        contador += 1;

        do {
            dataProjecao = ToolDate.nextDays(dataProjecao, 2);
            if (dataProjecao.before(finalApuracao)) {
                contador += 1;
            } else if (dataProjecao.equals(finalApuracao)) {
                contador += 1;
                break;
            } else {
                break;
            }
        } while (true);
        return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
    }

    /**
     * The service does the counting. The fixed (short) 0 argument is passed through unchanged.
     */
    private Long getDiasDesconto(Colaborador colaborador, Date inicioApuracaoPonto, Date finalApuracaoPonto) {
        return serviceMovPtoColaborador.getDiasDesconto(colaborador, inicioApuracaoPonto, finalApuracaoPonto, (short) 0);
    }

    /**
     * Holds one registration with its computed day counts for a single run. Because every count
     * starts at 0, a holder that getDiasApuracaoVale leaves untouched yields zero payable days.
     * diasPonto is a boxed Double holding the Long from the time-clock service.
     */
    class TempFechamentoBeneficioVA {

        private CadastroBeneficioRefeicaoCesta beneficio;
        private double diasAPagar;
        private double diasCompetencia;
        private double diasFerias;
        private double diasAfastamentos;
        private Double diasPonto;
        private double diasAviso;

        public TempFechamentoBeneficioVA(CadastroBeneficioRefeicaoCesta beneficio) {
            this.beneficio = beneficio;
            this.diasAPagar = 0;
            this.diasCompetencia = 0;
            this.diasFerias = 0;
            this.diasAfastamentos = 0;
            this.diasPonto = 0d;
            this.diasAviso = 0;
        }

        public CadastroBeneficioRefeicaoCesta getBeneficio() {
            return beneficio;
        }

        public void setBeneficio(CadastroBeneficioRefeicaoCesta beneficio) {
            this.beneficio = beneficio;
        }

        public double getDiasAPagar() {
            return diasAPagar;
        }

        public void setDiasAPagar(double diasAPagar) {
            this.diasAPagar = diasAPagar;
        }

        public double getDiasCompetencia() {
            return diasCompetencia;
        }

        public void setDiasCompetencia(double diasCompetencia) {
            this.diasCompetencia = diasCompetencia;
        }

        public double getDiasFerias() {
            return diasFerias;
        }

        public void setDiasFerias(double diasFerias) {
            this.diasFerias = diasFerias;
        }

        public double getDiasAfastamentos() {
            return diasAfastamentos;
        }

        public void setDiasAfastamentos(double diasAfastamentos) {
            this.diasAfastamentos = diasAfastamentos;
        }

        public Double getDiasPonto() {
            return diasPonto;
        }

        public void setDiasPonto(Double diasPonto) {
            this.diasPonto = diasPonto;
        }

        public double getDiasAviso() {
            return diasAviso;
        }

        public void setDiasAviso(double diasAviso) {
            this.diasAviso = diasAviso;
        }
    }

    /**
     * Recomputes a single employee and ticket type. If the closing already has that record, the
     * new figures land in its Recalc fields and the difference flag is refreshed.
     */
    VOProcessResult reprocessar(Colaborador colaborador, Short tipoTicket) {
        List beneficios = reprocessarPagamentoBeneficioVA(colaborador, tipoTicket);
        processar(beneficios);
        result.setResult(fechamentoBeneficioVA);
        return result;
    }

    /**
     * The single registration is wrapped in a list so the normal flow can run. A null return from
     * the service would reach convertToTemp as an element and fail there with
     * NullPointerException.
     */
    private List<TempFechamentoBeneficioVA> reprocessarPagamentoBeneficioVA(Colaborador colaborador, Short tipoTicket) {
        CadastroBeneficioRefeicaoCesta beneficio = serviceCadBeneficioCesta.getBeneficiosColabAtivosPorColaboradorAndTipoTicket(periodoFolha, colaborador, tipoTicket);
        List beneficios = new ArrayList();
        beneficios.add(beneficio);
        return convertToTemp(beneficios);
    }

    /**
     * Returns 0 when there is no dismissal date. Rescissions are scanned in order, and only those
     * with recisaoComplementar 0 are examined. The first of those whose avisoIndenizado is not 1
     * ends the scan with 0. One with avisoIndenizado 1 and tipoAviso code "2" returns the working
     * days in the seven days ending on the dismissal date. Example: a Monday-to-Friday schedule
     * with a Friday dismissal and no holidays gives 5.
     */
    private Double getDiasAviso(CadastroBeneficioRefeicaoCesta cadBeneficio, Date dataInicio) {
        if (cadBeneficio.getColaborador().getDataDemissao() == null) {
            return 0.0;
        }

        if ((cadBeneficio.getColaborador().getNumeroRegistro().equals("999"))) {
            System.out.println("");
        }
        // Stays 0 when tipoJornada is not 0, 1 or 2.
        Double referenciaGeral = 0.0;
        for (Recisao r : cadBeneficio.getColaborador().getRecisoes()) {
            if (r.getRecisaoComplementar().equals((short) 0)) {
                if (r.getAvisoIndenizado().equals((short) 1)) {
                    if (r.getEmissaoAviso().getTipoAviso().getCodigo().equals("2")) {
                        Date inicioAviso = null;
                        Date finalAviso = cadBeneficio.getColaborador().getDataDemissao();
                        // The notice window is the dismissal date minus 6 days through the
                        // dismissal date, seven calendar days inclusive.
                        inicioAviso = ToolDate.nextDays(finalAviso, -6);

                        if (cadBeneficio.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                            referenciaGeral = calculoSemanalSemDiaDiferente(cadBeneficio, inicioAviso, finalAviso);
                        }
                        if (cadBeneficio.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                            referenciaGeral = calcularReferenciaJornadaRevezamento(cadBeneficio.getColaborador(), inicioAviso, finalAviso);
                        }
                        if (cadBeneficio.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                            referenciaGeral = calcularReferenciaJornada1236(cadBeneficio.getColaborador(), inicioAviso, finalAviso);
                        }
                        return referenciaGeral;
                    }
                } else {
                    return 0.0;
                }
            }
        }
        return 0.0;
    }
}
