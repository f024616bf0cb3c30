/*
 * Works out, for one payroll period, how many days of transport benefit each employee gets and
 * what they are worth, and writes the results into the FechamentoBeneficioVT given to the
 * constructor. Each entry point (processar, personalizado, reprocessar) obtains
 * LinhaTransporteColaborador records. convertToTemp turns each record into day counts:
 * schedule-based reference days minus vacation, leave, time-clock discount and notice days.
 * criarVT then turns those counts into a FechamentoColaboradorVT with its
 * LinhaTransporteFechamento rows. When the closing already holds an entry for the employee, the
 * new figures go into the Recalc fields and differences are flagged rather than overwriting the
 * stored values. The result object and the two holiday caches live on the instance, so errors and
 * cached holiday answers carry over between calls on the same object.
 */
package com.fenrevio.basementorservice.service.impl.fechamentobeneficiovt;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVT;
import com.fenrevio.basementor.model.vo.FechamentoColaboradorVT;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementor.model.vo.ItemLinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteFechamento;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorservice.service.interfaces.ServiceAfastamentoColaborador;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriado;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriasColaborador;
import com.fenrevio.basementorservice.service.interfaces.ServiceLinhaTransporteColaborador;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovPtoColaborador;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Holds one closing and its payroll period. The three package-level entry points differ only in
 * where the benefit lines come from, and each returns the same result object with the closing set
 * as its result.
 */
public class AuxFechamentoBeneficioVT {

    private final FechamentoBeneficioVT fechamentoBeneficioVT;
    private final PeriodoFolhaPagamento periodoFolha;
    /**
     * Services are looked up in ConfApplicationContext as each instance is built, so the
     * application context must be available before construction.
     */
    private final ServiceLinhaTransporteColaborador serviceLinhaTransporteColaborador = ConfApplicationContext.getBean(ServiceLinhaTransporteColaborador.class);
    private final ServiceFeriado serviceFeriado = ConfApplicationContext.getBean(ServiceFeriado.class);
    private final ServiceFeriasColaborador serviceFeriasColaborador = ConfApplicationContext.getBean(ServiceFeriasColaborador.class);
    private final ServiceMovPtoColaborador serviceMovPtoColaborador = ConfApplicationContext.getBean(ServiceMovPtoColaborador.class);
    private final ServiceAfastamentoColaborador serviceAfastamentoColaborador = ConfApplicationContext.getBean(ServiceAfastamentoColaborador.class);
    /**
     * Shared by every entry point on this instance. getDiasRecebimento adds errors here and the
     * entry points set the closing as its result, so errors from earlier calls on the same object
     * remain in it.
     */
    private final VOProcessResult<FechamentoBeneficioVT> result = new VOProcessResult<>();
    /**
     * Date-only cache keyed by the date's milliseconds. The value tells whether the lookup made
     * for the first city asked about that instant found a holiday whose tipoFeriado is not 0.
     */
    private HashMap hashFeriados = new HashMap();
    /**
     * Per-city cache keyed by cidade.getIdentificador() + data.getTime(). The value is true
     * whenever the lookup returned any holiday, whatever its type.
     */
    private HashMap hashFeriadosMunicipais = new HashMap();

    /**
     * The payroll period is read once here; every later date bound (payroll range, VT range, month
     * of validity) comes from this reference.
     */
    public AuxFechamentoBeneficioVT(FechamentoBeneficioVT fechamentoBeneficioVT) {
        this.fechamentoBeneficioVT = fechamentoBeneficioVT;
        this.periodoFolha = fechamentoBeneficioVT.getPeriodoFolhaPagamento();
    }

    /**
     * Full run in which every benefit line the service returns for the period is converted and
     * applied to the closing. criarVT adds or updates entries in the closing's fechamentos list,
     * and that list is what the returned result carries.
     */
    VOProcessResult processar() {
        List<TempFechamentoBeneficioVT> beneficios = processarPagamentoBeneficioVT();
        processar(beneficios);
        result.setResult(fechamentoBeneficioVT);
        return result;
    }

    /**
     * Applies the temps in input order. criarVT adds a new entry to the closing before returning,
     * so a second temp for the same colaborador finds that entry and fills its Recalc fields
     * instead of creating another.
     */
    private List<FechamentoColaboradorVT> processar(List<TempFechamentoBeneficioVT> beneficios) {
        List<FechamentoColaboradorVT> ret = new LinkedList<>();
        for (TempFechamentoBeneficioVT temp : beneficios) {
            ret.add(criarVT(temp));
        }
        return ret;
    }

    private FechamentoColaboradorVT criarVT(TempFechamentoBeneficioVT temp) {
        LinhaTransporteColaborador linha = temp.getLinha();
        // The match is by colaborador only, so there is one FechamentoColaboradorVT per employee;
        // found decides below whether the plain or the Recalc fields are written.
        FechamentoColaboradorVT vt = getFechamentoVT(linha, fechamentoBeneficioVT.getFechamentos());
        boolean found = false;
        if (vt == null) {
            vt = new FechamentoColaboradorVT();
            // Added before anything else so that later temps of the same employee find it; it is
            // taken out again below if no transport row qualifies.
            fechamentoBeneficioVT.getFechamentos().add(vt);
        } else {
            found = true;
        }
        Double qtdeDias = temp.getDiasAPagar();
        Double qtdeDiaria = linha.getQuantidadeTotalDiaria().doubleValue();
        Double valorPorDia = getTotalPorDia(linha);
        Double diasCompetencia = temp.getDiasCompetencia();
        Double valorTotal = 0d;
        Double diasFerias = temp.getDiasDescontoFerias();
        Double diasAfastamento = temp.getDiasDescontoAfastamento();
        Double diasDesconto = temp.getDiasDescontoPonto();
        Double diasAviso = temp.getDiasAviso();
        // Rows are built or updated first; this call also overwrites the entry's observacoes.
        getLinhasFechamento(linha, vt, qtdeDias, diasCompetencia);
        vt.setColaborador(linha.getColaborador());
        vt.setCentroCusto(linha.getColaborador().getCentroCusto());
        vt.setLocal(linha.getColaborador().getLocalTrabalhoColaboradorCidade());
        vt.setFechamentoBeneficioVT(fechamentoBeneficioVT);
        vt.setDescontar(linha.getDescontar());
        vt.setPossuiValorFixo(temp.getPossuiValorFixo());
        vt.setSaldoCartao(0.00);
        vt.setValorDiferenca(0.00d);
        // Per-day benefit: days to pay times the summed daily fare, e.g. 20 days × 15.50 = 310.00.
        if (vt.getPossuiValorFixo() == 0) {
            valorTotal = (qtdeDias * valorPorDia);
        } else {
            // Fixed-value benefit with no days lost and with no dismissal, or a dismissal after
            // the payment date, gets the full fixed value. The exception is an admission strictly
            // between the first day of the payment month and the payment date, which is prorated
            // over 30, e.g. 300 / 30 × 12 days = 120.
            if (temp.getDiasAPagar() == diasCompetencia && (linha.getColaborador().getDataDemissao() == null || linha.getColaborador().getDataDemissao().after(fechamentoBeneficioVT.getPeriodoPagamento()))) {
                if (linha.getColaborador().getDataAdmissao().before(fechamentoBeneficioVT.getPeriodoPagamento()) && linha.getColaborador().getDataAdmissao().after(ToolDate.getDateFirstMonthDay(fechamentoBeneficioVT.getPeriodoPagamento()))) {
                    valorTotal = ((getValorFixo(linha) / 30) * qtdeDias);
                } else {
                    valorTotal = getValorFixo(linha);
                }
            } else if (temp.getDiasAPagar() == diasCompetencia && (linha.getColaborador().getDataDemissao() != null && linha.getColaborador().getDataDemissao().before(fechamentoBeneficioVT.getPeriodoPagamento()))) {
                valorTotal = ((getValorFixo(linha) / 30) * qtdeDias);
            } else {
                // Days were deducted, so the value is prorated over the period's reference days,
                // e.g. 300 / 22 × 15 ≈ 204.55 after rounding to two places.
                valorTotal = ((getValorFixo(linha) / diasCompetencia) * qtdeDias);
            }
        }
        // A new entry receives the plain fields. An entry that already existed keeps its plain
        // fields and gets the Recalc fields, so the comparison below can see both. The discount
        // and notice day fields are overwritten in either case.
        if (!found) {
            vt.setQuantidadeDias(qtdeDias);
            vt.setDiasDescontoAfastamento(diasAfastamento);
            vt.setDiasDescontoFerias(diasFerias);
            vt.setDiasDescontoPonto(diasDesconto);
            vt.setDiasAviso(diasAviso);
            vt.setQuantidadeDiaria(qtdeDiaria);
            vt.setDiasCompetencia(diasCompetencia);
            vt.setValorPorDia(valorPorDia);
            vt.setValorTotal(ToolFormatter.arrredondarNumero(valorTotal, 2));
            vt.setTotalCredito(ToolFormatter.arrredondarNumero(valorTotal, 2));
        } else {
            vt.setQuantidadeDiasRecalc(qtdeDias);
            vt.setDiasDescontoAfastamento(diasAfastamento);
            vt.setDiasDescontoFerias(diasFerias);
            vt.setDiasDescontoPonto(diasDesconto);
            vt.setDiasAviso(diasAviso);
            vt.setQuantidadeDiariaRecalc(qtdeDiaria);
            vt.setDiasCompetenciaRecalc(diasCompetencia);
            vt.setValorPorDiaRecalc(valorPorDia);
            vt.setValorTotalRecalc(ToolFormatter.arrredondarNumero(valorTotal, 2));
            // The recalculated credit is the recalculated total minus the sum of the rows'
            // recalculated card balances, each rounded to two places, e.g. 310.00 − 40.00 =
            // 270.00.
            vt.setTotalCreditoRecalc(ToolFormatter.arrredondarNumero(valorTotal, 2) - ToolFormatter.arrredondarNumero(getSaldoCartaoRecalculado(vt), 2));
        }
        // An employee with no qualifying transport row is dropped from the closing, though the
        // entry is still returned and still goes through the comparison below.
        if (vt.getLinhas() == null || vt.getLinhas().isEmpty()) {
            fechamentoBeneficioVT.getFechamentos().remove(vt);
        }
        // marks the closing when the recalculated values differ from the stored ones
        if (!valoresInformadosManuais(vt.getLinhas()) && vt.getIdentificador() != null) {
            // Six value pairs are compared after rounding their absolute difference to two places;
            // any non-zero difference sets the flag to 1, otherwise it is 0. Only entries with an
            // identificador whose rows carry no manual values are checked.
            Boolean aux = true;
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getQuantidadeDias() - vt.getQuantidadeDiasRecalc()), 2) == 0);
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getQuantidadeDiaria() - vt.getQuantidadeDiariaRecalc()), 2) == 0);
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getDiasCompetencia() - vt.getDiasCompetenciaRecalc()), 2) == 0);
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getValorPorDia() - vt.getValorPorDiaRecalc()), 2) == 0);
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getValorTotal() - vt.getValorTotalRecalc()), 2) == 0);
            aux = aux && (ToolFormatter.arrredondarNumero(Math.abs(vt.getTotalCredito() - vt.getTotalCreditoRecalc()), 2) == 0);
            if (!aux) {
                vt.setDetecDifRecalc((short) 1);
            } else {
                vt.setDetecDifRecalc((short) 0);
            }
        }
        return vt;
    }

    private FechamentoColaboradorVT getFechamentoVT(LinhaTransporteColaborador linha, List<FechamentoColaboradorVT> fechamentos) {
        // Uses Objects.equals on colaborador and the first match wins; null when the employee has
        // no entry yet.
        Optional<FechamentoColaboradorVT> found = fechamentos.stream().filter(i -> Objects.equals(i.getColaborador(), linha.getColaborador())).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    private Double getTotalPorDia(LinhaTransporteColaborador linha) {
        // Sums tarifa × qtdadeDiaria over active items only, rounding each product and then the
        // total to two places, e.g. 4.50 × 2 + 3.25 × 2 = 15.50. Unlike getLinhasFechamento, the
        // item's validity dates are not checked here.
        Double retorno = 0d;
        Integer quantidade = 0;
        Double geral = 0d;
        for (ItemLinhaTransporteColaborador l : linha.getLinhasTransporte()) {
            if (l.getAtiva().equals((short) 1)) {
                retorno = l.getLinhaTransporte().getTarifa();
                quantidade = l.getQtdadeDiaria();
                geral += ToolFormatter.arrredondarNumero((retorno * quantidade), 2);
            }
        }
        return ToolFormatter.arrredondarNumero(geral, 2);
    }

    private void getLinhasFechamento(LinhaTransporteColaborador linha, FechamentoColaboradorVT fechamento, Double qtdeDias, Double diasCompetencia) {
        if (linha.getColaborador().getIdentificador() == 372L) {
            System.out.println("");
        }
        // Collects the observations of newly created rows, separated by spaces. The update branch
        // instead replaces the whole text with the entry's stored observacoes, dropping anything
        // collected earlier in the loop.
        String obs = "";
        for (ItemLinhaTransporteColaborador item : linha.getLinhasTransporte()) {
            // Only active items whose dates pass validarPeriodo produce or update a row.
            if (item.getAtiva().equals((short) 1) && validarPeriodo(item)) {
                LinhaTransporteFechamento linhaFechamento = getLinhaTransporteFechamentoExiste(fechamento, item);
                if (linhaFechamento == null) {
                    linhaFechamento = new LinhaTransporteFechamento();
                    linhaFechamento.setFechamento(fechamento);
                    linhaFechamento.setItemLinha(item);
                    linhaFechamento.setDiasApuracao(qtdeDias);
                    linhaFechamento.setValorDiario(item.getLinhaTransporte().getTarifa());
                    linhaFechamento.setQuantidade(item.getQtdadeDiaria().doubleValue());
                    // Per-trip amount is daily trips × days × fare, e.g. 2 × 20 × 4.50 = 180.00,
                    // left unrounded.
                    linhaFechamento.setValorTotal((item.getQtdadeDiaria() * qtdeDias) * item.getLinhaTransporte().getTarifa());
                    // For fixed-value lines not flagged for manual values, the fare is the monthly
                    // amount. The row gets the whole fare when no day was lost, otherwise fare /
                    // reference days × days, rounded to two places.
                    if (linhaFechamento.getInformarValoresManuais() == 0 && !linhaFechamento.getItemLinha().getLinhaTransporte().getPossuiValorFixo().equals((short) 0)) {
                        if (qtdeDias.equals(diasCompetencia)) {
                            linhaFechamento.setValorTotal(linhaFechamento.getValorDiario());
                        } else {
                            linhaFechamento.setValorTotal(ToolFormatter.arrredondarNumero((linhaFechamento.getValorDiario() / diasCompetencia) * qtdeDias, 2));
                        }
                    }
                    if (item.getObservacao() != null && item.getObservacao().length() > 0) {
                        obs += item.getObservacao() + " ";
                    }
                    fechamento.getLinhas().add(linhaFechamento);
                } else {
                    // Existing row: the first-pass values stay untouched and the same computation
                    // is written to the Recalc fields, with the stored card balance copied into
                    // saldoCartaoRecalc.
                    obs = linhaFechamento.getFechamento().getObservacoes();
                    linhaFechamento.setSaldoCartaoRecalc(linhaFechamento.getSaldoCartao());
                    linhaFechamento.setDiasApuracaoRecalc(qtdeDias);
                    linhaFechamento.setValorDiarioRecalc(item.getLinhaTransporte().getTarifa());
                    linhaFechamento.setQuantidadeRecalc(item.getQtdadeDiaria().doubleValue());
                    linhaFechamento.setValorTotalRecalc((item.getQtdadeDiaria() * qtdeDias) * item.getLinhaTransporte().getTarifa());
                    // Unlike the new-row branch, this check does not look at the manual-values
                    // flag.
                    if (!linhaFechamento.getItemLinha().getLinhaTransporte().getPossuiValorFixo().equals((short) 0)) {
                        if (qtdeDias.equals(diasCompetencia)) {
                            linhaFechamento.setValorTotalRecalc(linhaFechamento.getValorDiarioRecalc());
                        } else {
                            linhaFechamento.setValorTotalRecalc(ToolFormatter.arrredondarNumero((linhaFechamento.getValorDiarioRecalc() / diasCompetencia) * qtdeDias, 2));
                        }
                    }
                    // The recalculated row total is net of the card balance, e.g. 180.00 − 25.00 =
                    // 155.00.
                    linhaFechamento.setValorTotalRecalc(linhaFechamento.getValorTotalRecalc() - (linhaFechamento.getSaldoCartaoRecalc()));
                }
            }
        }
        // Written even when no row was touched, in which case the entry's observacoes becomes
        // empty.
        fechamento.setObservacoes(obs);

    }

    private List<TempFechamentoBeneficioVT> processarPagamentoBeneficioVT() {
        // Which lines are returned is left to the service; everything it returns is converted.
        List<LinhaTransporteColaborador> linhas = serviceLinhaTransporteColaborador.getBeneficiosColabAtivos(periodoFolha);
        return convertToTemp(linhas);
    }

    private List<TempFechamentoBeneficioVT> convertToTemp(List<LinhaTransporteColaborador> linhas) {
        List<TempFechamentoBeneficioVT> lista = new ArrayList<>();
        for (LinhaTransporteColaborador linha : linhas) {
            TempFechamentoBeneficioVT temp = new TempFechamentoBeneficioVT(linha);
            Date dataFinalAux = null;
            // Counting stops at the dismissal date when it falls before the payroll end, otherwise
            // at the payroll end; the start is always the payroll start.
            if (linha.getColaborador().getDataDemissao() != null && linha.getColaborador().getDataDemissao().before(periodoFolha.getDataFinalFolha())) {
                dataFinalAux = linha.getColaborador().getDataDemissao();
            } else {
                dataFinalAux = periodoFolha.getDataFinalFolha();
            }
            // The fixed-value flag comes from the first active item; a line with no active item
            // counts as per-day.
            temp.setPossuiValorFixo(getPossuiValorFixo(linha));
            getDiasRecebimento(temp, periodoFolha.getDataInicialFolha(), dataFinalAux);
            // Temps are kept even when getDiasRecebimento stopped early, in which case they carry
            // the zero days set by their constructor.
            lista.add(temp);
        }
        return lista;
    }

    private void getDiasRecebimento(TempFechamentoBeneficioVT temp, Date dataInicialFolha, Date dataFinalFolha) {
        // The end bound is adjusted with ToolDate.highDateTime before any counter sees it, so all
        // the counters below share the same end.
        dataFinalFolha = ToolDate.highDateTime(dataFinalFolha);
        Double referenciaGeral = 0d;
        Double diasFerias = 0d;
        Double diasAfastados = 0d;
        Long diasDesconto = 0l;
        Double diasAviso = 0.0;
        LinhaTransporteColaborador linha = temp.getLinha();
        System.out.println(temp.getLinha().getColaborador().toString());
        Colaborador colaborador = temp.getLinha().getColaborador();
        // A schedule without its EsocCadastroHorario is reported in result and the temp keeps zero
        // days; the weekly counter reads its day list from that object.
        if (colaborador.getHorarioTrabalho() != null && colaborador.getHorarioTrabalho().getEsocCadastroHorario() == null) {
            VOProcessResult.VOPRocessErro erro = new VOProcessResult.VOPRocessErro();
            erro.setDescricao("Verifique o cadastro do Horario: " + colaborador.getHorarioTrabalho().getIdentificador() + " do colaborador: " + colaborador.toString());
            result.addErro(erro);
            return;
        }
        // With no schedule or no shift nothing can be counted, so reference and payable days are
        // both 0.
        if (colaborador == null || colaborador.getHorarioTrabalho() == null || colaborador.getHorarioTrabalho().getTurnoDeTrabalho() == null) {
            temp.setDiasCompetencia(0d);
            temp.setDiasAPagar(0d);
            return;
        }
        // tipoJornada 0, 1 and 2 select calcularReferenciaJornadaSemanal,
        // calcularReferenciaJornadaRevezamento and calcularReferenciaJornada1236. The same counter
        // measures vacation and leave days, so they share the reference's unit. Any other type
        // leaves all three at 0.
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
            referenciaGeral = calcularReferenciaJornadaSemanal(colaborador, dataInicialFolha, dataFinalFolha);
            diasFerias = getDiasFerias(linha, dataInicialFolha, dataFinalFolha);
            diasAfastados = getDiasAfastamentos(linha, dataInicialFolha, dataFinalFolha);
        }
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
            referenciaGeral = calcularReferenciaJornadaRevezamento(colaborador, dataInicialFolha, dataFinalFolha);
            diasFerias = getDiasFerias(linha, dataInicialFolha, dataFinalFolha);
            diasAfastados = getDiasAfastamentos(linha, dataInicialFolha, dataFinalFolha);
        }
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals(((short) 2))) {
            referenciaGeral = calcularReferenciaJornada1236(colaborador, dataInicialFolha, dataFinalFolha);
            diasFerias = getDiasFerias(linha, dataInicialFolha, dataFinalFolha);
            diasAfastados = getDiasAfastamentos(linha, dataInicialFolha, dataFinalFolha);
        }
        // Time-clock discount days use the period's VT range, not the payroll range, and like the
        // notice days they are taken for every shift type.
        diasDesconto = getDiasDesconto(colaborador, periodoFolha.getDataInicialVT(), periodoFolha.getDataFinalVT());
        diasAviso = (getDiasAviso(colaborador, periodoFolha.getDataInicialFolha()));
        temp.setDiasCompetencia(referenciaGeral);
        // Example: 22 reference − 4 vacation − 0 leave − 2 discounted − 0 notice = 16 days to pay;
        // a negative result is clamped to 0.
        Double total = referenciaGeral - diasFerias - diasAfastados - diasDesconto - diasAviso;
        if (total <= 0) {
            total = 0d;
        }
        temp.setDiasAPagar(total);
        temp.setDiasDescontoAfastamento(diasAfastados);
        temp.setDiasDescontoFerias(diasFerias);
        temp.setDiasDescontoPonto(diasDesconto);
        temp.setDiasAviso(diasAviso);
    }

    private Double calcularReferenciaJornadaSemanal(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // The weekly reference is the plain weekday count below.
        return calculoSemanalSemDiaDiferente(colaborador, inicioApuracao, finalApuracao);
    }

    // counts the working (non-rest, non-holiday) days of the weekly schedule in the period
    private Double calculoSemanalSemDiaDiferente(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // Counting starts at the later of admission and the given start. The do-while checks at
        // least one day even when the start is already past the end.
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date inicioParametro = null;
        if (colaborador.getDataAdmissao().after(inicioApuracao)) {
            inicioParametro = colaborador.getDataAdmissao();
        } else {
            inicioParametro = inicioApuracao;
        }
        Integer diaParametro;
        Integer contador = Integer.valueOf(0);
        do {
            // Calendar numbering runs from 1 for Sunday to 7 for Saturday, and schedule entries
            // are compared against that number.
            diaParametro = getDiaSemanal(inicioParametro);
            if (diaNaoFeriado(inicioParametro, colaborador.getLocalTrabalhoColaboradorCidade().getCidade())) {
                // Each non-holiday day adds one for every schedule entry of that weekday with
                // folga 0, e.g. a Monday–Friday schedule over a week with a Wednesday holiday
                // gives 4.
                for (InfoHorarioTrabalho dia : horario.getEsocCadastroHorario().getListaHorario()) {
                    if ((dia.getDiaSemana().getDia().equals(diaParametro.shortValue())
                            && dia.getFolga().equals((short) 0))) {
                        contador++;
                    }
                }
            }
            inicioParametro = ToolDate.nextDays(inicioParametro, 1);
        } while (finalApuracao.after(inicioParametro) || finalApuracao.equals(inicioParametro));
        return contador.doubleValue();
    }

    private Integer getDiaSemanal(Date inicioParametro) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(inicioParametro);
        return g.get(GregorianCalendar.DAY_OF_WEEK);
    }

    // holiday lookups are cached by date and by city plus date
    private boolean diaNaoFeriado(Date data, Cidade cidade) {
        // Stage one checks the date-only cache, which is filled from a lookup for this city; a
        // holiday found with tipoFeriado other than 0 makes the day non-working.
        Boolean diaEhFeriado = (Boolean) hashFeriados.get(data.getTime());
        Feriado feriado = null;
        Boolean buscaRealizada = false;
        if (diaEhFeriado == null) {
            feriado = serviceFeriado.findFeriadoPorDataAndCidade(data, cidade);
            buscaRealizada = true;
            if (feriado != null && !feriado.getTipoFeriado().equals((short) 0)) {
                diaEhFeriado = true;
            } else {
                diaEhFeriado = false;
            }
            hashFeriados.put(data.getTime(), diaEhFeriado);
        }
        // Stage two runs only when stage one said no and uses the per-city cache, where any
        // holiday returned for the date and city counts, including tipo 0. The service is asked
        // again only if stage one's answer came from the cache.
        if (!diaEhFeriado) {
            diaEhFeriado = (Boolean) hashFeriadosMunicipais.get(cidade.getIdentificador() + data.getTime());
            if (diaEhFeriado == null) {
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
        // Returns true for a working day, which is when callers count it.
        return !diaEhFeriado;
    }

    private Double getDiasFerias(LinhaTransporteColaborador linha, Date inicioApuracao, Date finalApuracao) {
        Colaborador colaborador = linha.getColaborador();
        // Each vacation is clipped to the counting window and measured with the employee's shift
        // counter, so only days that counter would count are subtracted.
        List<FeriasColaborador> feriasColab = serviceFeriasColaborador.getFerias(colaborador, inicioApuracao, finalApuracao);
        Double diasFerias = 0d;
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
                diasFerias += calculoSemanalSemDiaDiferente(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                diasFerias += calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals(((short) 2))) {
                diasFerias += calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
            }
        }
        return diasFerias;
    }

    private Double getDiasAfastamentos(LinhaTransporteColaborador linha, Date inicioApuracao, Date finalApuracao) {
        Colaborador colaborador = linha.getColaborador();
        Double diasAfastamento = 0d;
        // Leaves are clipped like vacations. An open leave with no return date runs to the window
        // end, and a return date inside the window is not counted, e.g. a leave from the 3rd
        // returning on the 10th covers the 3rd to the 9th.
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
            } else if (af.getDataRetorno().after(finalApuracao)) {
                parametroFinal = finalApuracao;
            } else {
                parametroFinal = ToolDate.nextDays(af.getDataRetorno(), -1);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                diasAfastamento += calculoSemanalSemDiaDiferente(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                diasAfastamento += calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals(((short) 2))) {
                diasAfastamento += calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
            }
        }
        return diasAfastamento;
    }

    // projects work/rest cycles from the admission date to count the working days in the period
    private Double calcularReferenciaJornadaRevezamento(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // Cycle length is work days plus rest days, taken from getHorasTrabalhadasRevezamento and
        // getHorasFolgasRevezamento as whole numbers, e.g. 4 + 2 = 6.
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Integer contador = 0;
        Integer diasTrabalho = horario.getHorasTrabalhadasRevezamento().intValue();
        Integer diasFolga = horario.getHorasFolgasRevezamento().intValue();
        Integer diasAContar = diasTrabalho + diasFolga;

        boolean menor = true;
        Date dataProjecao = inicioParametro;
        // Admitted before the window: cycle boundaries are projected from admission in one-cycle
        // steps until one lands on or after the start.
        if (dataAdmissao.before(inicioApuracao)) {
            do {
                dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
            menor = true;
            // Boundary on the start: each later boundary before the end adds a block of work days
            // and a boundary on the end adds one. The final partial cycle adds min(gap, work
            // days), after a gap equal to a whole cycle is reduced by one. With 4 + 2, four cycles
            // give 16 and a gap of 5 adds 4, giving 20.
            if (dataProjecao.equals(inicioApuracao)) {
                do {
                    Date dataUltimaProjecao = dataProjecao;
                    dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                    if (dataProjecao.before(finalApuracao)) {
                        contador += horario.getHorasTrabalhadasRevezamento().intValue();
                        menor = true;
                    } else if (dataProjecao.equals(finalApuracao)) {
                        contador++;
                        menor = false;
                    } else {
                        Integer difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        if (difDias == diasAContar) {
                            difDias = difDias - 1;
                        }
                        contador += Math.min(difDias, diasTrabalho);
                        menor = false;
                    }
                } while (menor);
                return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
            } else if (dataProjecao.after(inicioApuracao)) {
                contador = 0;
                menor = true;
                Date dataUltimaProjecao = ToolDate.nextDays(dataProjecao, -diasAContar);
                Integer difDias = (ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, inicioApuracao)) + 1;
                Integer aux = 0;
                if (difDias == diasAContar) {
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
                    if (dataProjecao.before(finalApuracao)) {
                        contador += diasTrabalho;
                        menor = true;
                    } else if (dataProjecao.equals(finalApuracao)) {
                        menor = false;
                    } else {
                        difDias = ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        // In the final partial cycle, only the work days among the days
                        // remaining up to the period end are counted.
                        difDias = Math.min(difDias, diasTrabalho);
                        contador += difDias;
                        menor = false;
                    }
                } while (menor);
                return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
            } else {
                return 0d;
            }
        } else {
            // Admitted inside the window: cycles are projected from admission and full cycles
            // before the end add the work days. A boundary on the end adds nothing. The final
            // partial cycle adds min(gap + 1, work days), or exactly the work days when gap + 1 is
            // a whole cycle.
            contador = 0;
            menor = true;
            dataProjecao = dataAdmissao;
            do {
                Date dataUltimaProjecao = dataProjecao;
                dataProjecao = ToolDate.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(finalApuracao)) {
                    contador += diasTrabalho;
                    menor = true;
                } else if (dataProjecao.equals(finalApuracao)) {
                    menor = false;
                } else {
                    Integer difDias = (ToolDate.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao)) + 1;
                    if (difDias == diasAContar) {
                        difDias = difDias - diasFolga;
                        contador += difDias;
                        menor = false;
                    } else {
                        contador += Math.min(difDias, diasTrabalho);
                        menor = false;
                    }
                }
            } while (menor);
            return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
        }
    }

    private Double calcularReferenciaJornada1236(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        // Counts every second day, starting from admission when the employee was admitted inside
        // the window. Otherwise it starts from the first date that two-day steps from admission,
        // with the time of day removed, reach on or after the start.
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Date dataProjecao = inicioParametro;
        Integer contador = 0;
        boolean menor = true;
        if (dataAdmissao.before(inicioApuracao)) {
            do {
                dataProjecao = ToolDate.nextDays(ToolDate.dataSemHora(dataProjecao), 2);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
        }
        menor = true;
        // The first duty date is always counted, even when it lies past the end; each further
        // two-day step before or on the end adds one, e.g. duty on the 2nd with the end on the
        // 31st counts the 2nd, 4th, … 30th = 15.
        contador++;
        do {
            dataProjecao = ToolDate.nextDays(dataProjecao, 2);
            if (dataProjecao.before(finalApuracao)) {
                contador++;
                menor = true;
            } else if (dataProjecao.equals(finalApuracao)) {
                contador++;
                menor = false;
            } else {
                menor = false;
            }
        } while (menor);
        return ToolFormatter.arrredondarNumero(contador.doubleValue(), 2);
    }

    private Long getDiasDesconto(Colaborador colaborador, Date inicioApuracaoPonto, Date finalApuracaoPonto) {
        // Delegates to the time-clock service with flag (short) 1; the Long it returns is
        // subtracted directly from the reference days.
        return serviceMovPtoColaborador.getDiasDesconto(colaborador, inicioApuracaoPonto, finalApuracaoPonto, (short) 1);
    }

    /**
     * Working numbers for one benefit line, filled by convertToTemp and getDiasRecebimento and
     * read by criarVT. The fields are primitives, so a temp never carries null counts.
     */
    class TempFechamentoBeneficioVT {

        private LinhaTransporteColaborador linha;
        private double diasAPagar;
        private double diasCompetencia;
        private short possuiValorFixo;
        private double diasDescontoFerias;
        private double diasDescontoAfastamento;
        private double diasDescontoPonto;
        private double diasAviso;

        /**
         * Every count starts at 0, which is what criarVT sees when getDiasRecebimento returns
         * early; possuiValorFixo keeps its default until convertToTemp sets it.
         */
        public TempFechamentoBeneficioVT(LinhaTransporteColaborador beneficio) {
            linha = beneficio;
            diasCompetencia = 0d;
            diasDescontoPonto = 0d;
            diasDescontoFerias = 0d;
            diasAPagar = 0d;
            diasAviso = 0.0;
        }

        public LinhaTransporteColaborador getLinha() {
            return linha;
        }

        public void setLinha(LinhaTransporteColaborador linha) {
            this.linha = linha;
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

        public short getPossuiValorFixo() {
            return possuiValorFixo;
        }

        public void setPossuiValorFixo(short possuiValorFixo) {
            this.possuiValorFixo = possuiValorFixo;
        }

        public double getDiasDescontoFerias() {
            return diasDescontoFerias;
        }

        public void setDiasDescontoFerias(double diasDescontoFerias) {
            this.diasDescontoFerias = diasDescontoFerias;
        }

        public double getDiasDescontoAfastamento() {
            return diasDescontoAfastamento;
        }

        public void setDiasDescontoAfastamento(double diasDescontoAfastamento) {
            this.diasDescontoAfastamento = diasDescontoAfastamento;
        }

        public double getDiasDescontoPonto() {
            return diasDescontoPonto;
        }

        public void setDiasDescontoPonto(double diasDescontoPonto) {
            this.diasDescontoPonto = diasDescontoPonto;
        }

        public double getDiasAviso() {
            return diasAviso;
        }

        public void setDiasAviso(double diasAviso) {
            this.diasAviso = diasAviso;
        }

    }

    /**
     * True as soon as one row has the manual flag set to 1; null flags are skipped and an empty
     * list gives false.
     */
    private boolean valoresInformadosManuais(List<LinhaTransporteFechamento> linhas) {
        for (LinhaTransporteFechamento linha : linhas) {
            if (linha.getInformarValoresManuais() != null && linha.getInformarValoresManuais().equals((short) 1)) {
                return true;
            }
        }
        return false;
    }

    private LinhaTransporteFechamento getLinhaTransporteFechamentoExiste(FechamentoColaboradorVT fechamento, ItemLinhaTransporteColaborador item) {
        // Finds the row already built for this item by equals on the item; null means a new row is
        // needed.
        for (LinhaTransporteFechamento linha : fechamento.getLinhas()) {
            if (linha.getItemLinha().equals(item)) {
                return linha;
            }
        }
        return null;
    }

    /**
     * Same pipeline as processar, but on lines supplied by the caller instead of the service
     * query.
     */
    VOProcessResult<FechamentoBeneficioVT> personalizado(List<LinhaTransporteColaborador> colaboradores) {
        List<TempFechamentoBeneficioVT> beneficios = convertToTemp(colaboradores);
        processar(beneficios);
        result.setResult(fechamentoBeneficioVT);
        return result;
    }

    private Double getSaldoCartaoRecalculado(FechamentoColaboradorVT vt) {
        // Sum of the rows' recalculated card balances as copied in getLinhasFechamento; 0 when
        // there are no rows.
        Double valor = 0d;
        for (LinhaTransporteFechamento linha : vt.getLinhas()) {
            valor += linha.getSaldoCartaoRecalc();
        }
        return valor;
    }

    VOProcessResult reprocessar(Colaborador colaborador) {
        // Same pipeline restricted to the lines the service returns for one colaborador; if the
        // closing already holds an entry for that employee, the results go to its Recalc fields.
        List<TempFechamentoBeneficioVT> beneficios = reprocessarPagamentoBeneficioVT(colaborador);
        processar(beneficios);
        result.setResult(fechamentoBeneficioVT);
        return result;
    }

    private List<TempFechamentoBeneficioVT> reprocessarPagamentoBeneficioVT(Colaborador colaborador) {
        List<LinhaTransporteColaborador> linhas = serviceLinhaTransporteColaborador.getBeneficiosColabAtivosPorColaborador(periodoFolha, colaborador);
        return convertToTemp(linhas);
    }

    private Short getPossuiValorFixo(LinhaTransporteColaborador linha) {
        // Only the first active item decides; if items disagree on the flag, later ones are
        // ignored, and no active item gives 0.
        for (ItemLinhaTransporteColaborador itemLinha : linha.getLinhasTransporte()) {
            if (itemLinha.getAtiva().equals((short) 1)) {
                return itemLinha.getLinhaTransporte().getPossuiValorFixo();
            }
        }
        return (short) 0;
    }

    private Double getValorFixo(LinhaTransporteColaborador linha) {
        // The fixed monthly value is the fare of the first active item, or 0.0 when no item is
        // active.
        for (ItemLinhaTransporteColaborador itemLinha : linha.getLinhasTransporte()) {
            if (itemLinha.getAtiva().equals((short) 1)) {
                return itemLinha.getLinhaTransporte().getTarifa();
            }
        }
        return 0.0;
    }

    private boolean validarPeriodo(ItemLinhaTransporteColaborador item) {
        // Month bounds are the first and last day of the month holding the payroll start.
        // Open-ended items that begin by that last day are in; items beginning after the payroll
        // end are out.
        PeriodoFolhaPagamento periodo = this.periodoFolha;
        if (item.getDataFinal() == null && (item.getDataInicio().equals(ToolDate.getDateLastMonthDay(periodo.getDataInicialFolha())) || item.getDataInicio().before(ToolDate.getDateLastMonthDay(periodo.getDataInicialFolha())))) {
            return true;
        }
        if (item.getDataInicio().after(periodo.getDataFinalFolha())) {
            return false;
        } else {
            // An item starting by the month's end and ending after it is in, and one ending before
            // the month's last day is out. Anything else, such as an item ending on that last day,
            // is in.
            if ((item.getDataInicio().equals(ToolDate.getDateFirstMonthDay(periodo.getDataInicialFolha())) || item.getDataInicio().before(ToolDate.getDateLastMonthDay(periodo.getDataInicialFolha()))) && item.getDataFinal().after(ToolDate.getDateLastMonthDay(periodo.getDataInicialFolha()))) {
                return true;
            } else if (item.getDataFinal() != null && (item.getDataFinal().before(ToolDate.getDateLastMonthDay(periodo.getDataInicialFolha())))) {
                return false;
            } else {
                return true;
            }
        }
    }

    private Double getDiasAviso(Colaborador colaborador, Date dataInico) {
        if (colaborador.getNumeroRegistro().equals("999")) {
            System.out.println("");
        }
        // No dismissal means no notice deduction.
        if (colaborador.getDataDemissao() == null) {
            return 0.0;
        }
        Double referenciaGeral = 0.0;

        for (Recisao r : colaborador.getRecisoes()) {
            // Only non-complementary rescisões are considered; the first of them that is not
            // indemnified ends the search with 0.
            if (r.getRecisaoComplementar().equals((short) 0)) {
                if (!r.getAvisoIndenizado().equals((short) 1)) {
                    return 0.0;
                }
                // For notice type code "2", the deduction is the shift's working days in the seven
                // days from dismissal − 6 through the dismissal date, e.g. a dismissal on the 20th
                // looks at the 14th to the 20th. Other codes move on to the next rescisão.
                if (r.getEmissaoAviso().getTipoAviso().getCodigo().equals("2")) {
                    Date inicioAviso = null;
                    Date finalAviso = colaborador.getDataDemissao();
                    inicioAviso = ToolDate.nextDays(finalAviso, -6);
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                        referenciaGeral = calcularReferenciaJornadaSemanal(colaborador, inicioAviso, finalAviso);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                        referenciaGeral = calcularReferenciaJornadaRevezamento(colaborador, inicioAviso, finalAviso);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals(((short) 2))) {
                        referenciaGeral = calcularReferenciaJornada1236(colaborador, inicioAviso, finalAviso);
                    }
                    // An unknown tipoJornada leaves this at 0.
                    return referenciaGeral;
                }
            }
        }
        return 0.0;
    }
}
