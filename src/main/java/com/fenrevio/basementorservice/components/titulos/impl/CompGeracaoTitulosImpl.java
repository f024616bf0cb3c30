/*
 * Builds installment titles from a GeracaoTitulos request, either for the single person on the
 * request or for each active primary person in its group. For each installment it creates a title
 * through the inherited newTitulo, adds the embedded interest, derives a daily interest value,
 * optionally adds cooperative event shares and a cooperative event entry, and then attaches
 * managerial accounting entries. Between installments the due date always advances, and the other
 * dates advance only when their flags are set: by the configured gap, or by 30 days with the
 * original day of month restored in fixed-date mode. The request is also changed, since each
 * cooperative event entry is appended to its lancamentosEventos list.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LancamentoEventoCooperado;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosEventoCooperado;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.cooperado.ServiceCooperadoImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompGeracaoTitulosImpl extends BaseTitulo<GeracaoTitulos> {


    /**
     * Both services arrive through constructor injection; one looks up the accounting options for
     * each title, the other finds the cooperado for the title's person.
     */
    final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl;
    final ServiceCooperadoImpl serviceCooperadoImpl;

    public CompGeracaoTitulosImpl(ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl, ServiceCooperadoImpl serviceCooperadoImpl) {
        this.serviceOpcoesContabeisBaixaTitulosImpl = serviceOpcoesContabeisBaixaTitulosImpl;
        this.serviceCooperadoImpl = serviceCooperadoImpl;
    }

    /**
     * A tipoPesquisa of 0 takes the person set on the request; any other value walks the group and
     * skips people who are not primary or not active. The titles of all people are returned in one
     * list, person after person.
     */
    public List<Titulo> criaTituloPessoa(GeracaoTitulos vo, OpcoesFinanceiras opcoesFinanceiras) throws Exception {
        List<Titulo> titulos = new LinkedList<>();
        if (vo.getTipoPesquisa().equals((short) 0)) {
            titulos.addAll(criaTituloPessoaInternal(vo, opcoesFinanceiras, vo.getPessoa()));
        } else {
            // Without a group the result is an empty list rather than an error.
            if (vo.getGrupoPessoas() == null) return titulos;
            for (Pessoa pessoa : vo.getGrupoPessoas().getPessoas()) {
                if (ToolMethods.isEquals(pessoa.getTipoPessoa(), EnumConstTipoPessoa.PESSOA_PRIMARIA.value) && ToolMethods.isAffirmative(pessoa.getAtivo())) {
                    titulos.addAll(criaTituloPessoaInternal(vo, opcoesFinanceiras, pessoa));
                }
            }
        }
        return titulos;
    }

    private List<Titulo> criaTituloPessoaInternal(GeracaoTitulos vo, OpcoesFinanceiras opcoesFinanceiras, Pessoa pessoa) throws Exception {
        Date dataVencimento = vo.getDataVencimentoInicial();
        Date dataEmissao = vo.getDataEmissao();
        Date dataEntrada = vo.getDataEntrada();
        Date dataCompetencia = vo.getDataCompetencia();

        // The starting days of month are kept before the loop so that fixed-date mode can put each
        // later date back on its original day after a 30-day step drifts.
        Integer diaBaseVencimento = ToolDate.dayFromDate(dataVencimento);
        Integer diaBaseEmissao = ToolDate.dayFromDate(dataEmissao);
        Integer diaBaseEntrada = ToolDate.dayFromDate(dataEntrada);
        Integer diaBaseCompetencia = ToolDate.dayFromDate(dataCompetencia);

        int diasParcelas = vo.getDiasEntreParcelas();
        // In fixed-date mode the configured gap is ignored; the 30-day step only moves the date
        // into the next month, and the day is corrected further below.
        if (ToolMethods.isAffirmative(vo.getGerarDatasFixas())) {
            diasParcelas = 30;
        }

        List<Titulo> titulos = new ArrayList<>();
        for (int nrParcela = 1; nrParcela <= vo.getNrParcelas(); nrParcela++) {
            // Every installment gets the full valorTitulo; the amount is not split across the
            // number of installments.
            Titulo t = newTitulo(pessoa, vo.getPlanoConta(), EnumConstPessoa.PESSOA.getEnumId(), vo.getPagRec(),
                    vo.getTipoTitulo(), dataVencimento, vo.getObservacao(), dataEmissao,
                    dataEntrada, dataCompetencia, vo.getEmpresa(), opcoesFinanceiras, vo.getValorTitulo().doubleValue(), vo.getMeioPagamento(), vo.getClassificacaoPessoa());
            t.setAntecipado(vo.getAntecipado());
            // Embedded interest raises each installment, so 100 with 5 embedded gives 105 per
            // installment.
            t.setValor(t.getValor() + vo.getJurosEmbutidos());
            t.setTipoDoc(vo.getTipoDoc());
            t.setLancContAdicDocFinanc(vo.getLancContAdicDocFinanc());
            t.setNumParcTituloEstnota((short) nrParcela);
            t.setNumeroParcelas(vo.getNrParcelas().shortValue());
            String observacao = vo.getObservacao();
            if (ToolMethods.isStrWithData(observacao)) {
                // The suffix has no space before it, so "Rent" on installment 2 of 3 becomes
                // "Rent(2/3)".
                t.setObservacao(observacao + "(" + t.getNumParcTituloEstnota() + "/" + vo.getNrParcelas() + ")");
            } else {
                t.setObservacao("Titulo " + nrParcela + "/" + vo.getNrParcelas());
            }
            t.setDescontoFinanceiro(vo.getDesconto());
            t.setPercJurosMes(vo.getPercentualJuros());
            t.setPercMulta(vo.getPercentualMulta());
            if (ToolMethods.isWithData(t.getPercJurosMes())) {
                // Daily interest is value times monthly rate over a 30-day month; 105 at 3% gives
                // 3.15 / 30 = 0.105. It is taken before setDadosEventoCooperado adds event shares,
                // so those shares do not affect it.
                t.setVrJurosDia((t.getValor() * (t.getPercJurosMes() / 100)) / 30);
            } else {
                t.setVrJurosDia(0.0);
            }
            t.setValorJurosEmbutido(vo.getJurosEmbutidos());
            t.setDataLimiteDesconto(vo.getDataLimiteDesconto());
            t.setNrDocOrigemManual(vo.getNrDocOrigem());
            // This must run before getLancamentoGerencial, because it may raise the title value
            // that the managerial entries then use.
            setDadosEventoCooperado(t, vo);
            t.setLancCtbGerencial(getLancamentoGerencial(t, vo));

            titulos.add(t);
            // Dates advance only after the title is added, so the first installment keeps the
            // initial dates.
            dataVencimento = ToolDate.nextDays(dataVencimento, diasParcelas);
            if (ToolMethods.isAffirmative(vo.getVariarDataCompetencia())) {
                dataCompetencia = ToolDate.nextDays(dataCompetencia, diasParcelas);
            }
            if (ToolMethods.isAffirmative(vo.getVariarDataEmissao())) {
                dataEmissao = ToolDate.nextDays(dataEmissao, diasParcelas);
            }
            if (ToolMethods.isAffirmative(vo.getVariarDataEntSai())) {
                dataEntrada = ToolDate.nextDays(dataEntrada, diasParcelas);
            }
            if (ToolMethods.isAffirmative(vo.getGerarDatasFixas())) {
                //EVITA O DIA 31 ANTES DE AJUSTAR O DIA DO MES
                if (ToolDate.dayFromDate(dataEmissao) > 30) {
                    dataEmissao = ToolDate.nextDays(dataEmissao, 1);
                }
                if (ToolDate.dayFromDate(dataCompetencia) > 30) {
                    dataCompetencia = ToolDate.nextDays(dataCompetencia, 1);
                }
                if (ToolDate.dayFromDate(dataEntrada) > 30) {
                    dataEntrada = ToolDate.nextDays(dataEntrada, 1);
                }
                if (ToolDate.dayFromDate(dataVencimento) > 30) {
                    dataVencimento = ToolDate.nextDays(dataVencimento, 1);
                }
                //ATUALIZA PARA AS DATAS ORIGINAIS
                dataCompetencia = ToolDate.asDate(ToolDate.formatarLocalDate(dataCompetencia).withDayOfMonth(Math.min(diaBaseCompetencia, ToolDate.getDaysOnMonth(dataCompetencia))));
                // The day is capped at the month's length, so a base day of 30 lands on 28 in a
                // 28-day February and goes back to 30 in March.
                dataEmissao = ToolDate.asDate(ToolDate.formatarLocalDate(dataEmissao).withDayOfMonth(Math.min(diaBaseEmissao, ToolDate.getDaysOnMonth(dataEmissao))));
                dataEntrada = ToolDate.asDate(ToolDate.formatarLocalDate(dataEntrada).withDayOfMonth(Math.min(diaBaseEntrada, ToolDate.getDaysOnMonth(dataEntrada))));
                dataVencimento = ToolDate.asDate(ToolDate.formatarLocalDate(dataVencimento).withDayOfMonth(Math.min(diaBaseVencimento, ToolDate.getDaysOnMonth(dataVencimento))));
            }
        }
        return titulos;
    }

    /**
     * Builds the managerial entries for one title: debit for a payable title, credit otherwise.
     * When there is embedded interest and a matching plan, the principal and the interest go to
     * separate entries. Otherwise a single entry carries the whole value.
     */
    private List<LancamentoCtbGerencial> getLancamentoGerencial(Titulo t, GeracaoTitulos vo) throws Exception {
        Double valorTitulo = t.getValor();
        Double valorJurosEmbutidos = t.getValorJurosEmbutido();
        // The accounting options are looked up by pagRec, document type, person classification and
        // company through a cached service method.
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(t.getPagRec(), t.getTipoDoc(), t.getClassificacaoPessoa(), (short) 1, vo.getEmpresa());
        List<LancamentoCtbGerencial> lanc = new ArrayList<>();
        // The first entry is created with the value net of embedded interest; the branches below
        // decide whether that stays or is replaced by the full value.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, t.getDataCompetencia(), t.getDataVencimento(),
                ToolMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue()) ? EnumLancamentoCTBGerencial.DEBITO.getValue() : EnumLancamentoCTBGerencial.CREDITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                vo.getObservacao(), vo.getPlanoContaGerencial(), t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), vo.getCentroCusto(), valorTitulo - valorJurosEmbutidos, null);

        PlanoContaGerencial p;
        // A pagRec of 0 on the request chooses the payable interest plan; any other value chooses
        // the receivable one.
        if (vo.getPagRec().equals((short) 0)) {
            p = opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosPag();
        } else {
            p = opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosRec();
        }
        // With value 105 and 5 embedded this gives two entries, 100 on the title's plan and 5 on
        // the interest plan.
        if (valorJurosEmbutidos > 0.0 && p != null) {
            LancamentoCtbGerencial ll = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, t.getDataCompetencia(), t.getDataVencimento(),
                    ToolMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue()) ? EnumLancamentoCTBGerencial.DEBITO.getValue() : EnumLancamentoCTBGerencial.CREDITO.getValue(),
                    t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                    vo.getObservacao(), p, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), vo.getCentroCusto(), valorJurosEmbutidos, null);
            lanc.add(l);
            lanc.add(ll);

        } else {
            // Without interest or without an interest plan the single entry takes the full 105, so
            // the entries still add up to the title value.
            l.setValor(valorTitulo);
            lanc.add(l);
        }

        return lanc;
    }

    /**
     * Runs only when event generation is requested and an event is set. It adds one percentage
     * share per event value to the title and, if asked, builds a cooperative event entry linked to
     * the title.
     */
    private void setDadosEventoCooperado(Titulo t, GeracaoTitulos vo) throws ExceptionObjNotFound {
        if (!ToolMethods.isAffirmative(vo.getGerarEvtCooperado())) {
            return;
        }
        if (vo.getEventoCooperado() == null) {
            return;
        }
        Double valorPercentualEventoCooperado = 0.0;
        for (TipoValoresTitulosEventoCooperado j : vo.getEventoCooperado().getTipoValoresTitulosEventoCooperado()) {
            // Every share is taken from the same base because the title value changes only after
            // the loop; at 100 with rates 2 and 3 the shares are 2 and 3, and the title becomes
            // 105.
            valorPercentualEventoCooperado += (j.getValor() / 100) * t.getValor();
            TipoValoresTitulosTitulos tipoValoresTitulosTitulos = new TipoValoresTitulosTitulos();
            tipoValoresTitulosTitulos.setTitulo(t);
            tipoValoresTitulosTitulos.setTipoValoresTitulos(j.getTipoValoresTitulos());
            tipoValoresTitulosTitulos.setValor((j.getValor() / 100) * t.getValor());
            t.getTipoValoresTitulosTitulos().add(tipoValoresTitulosTitulos);
        }
        t.setValor(t.getValor() + valorPercentualEventoCooperado);
        if (!ToolMethods.isAffirmative(vo.getGerarLancCooperado())) {
            return;
        }
        // Throws ExceptionObjNotFound when the title's person has no cooperado, which stops
        // generation for the whole request.
        Cooperado cooperado = serviceCooperadoImpl.findCooperadoOrThrow(t.getPessoa());
        LancamentoEventoCooperado lancCooperado = new LancamentoEventoCooperado();
        lancCooperado.setDataCadastro(new Date());
        lancCooperado.setEmpresa(vo.getEmpresa());
        lancCooperado.setDataMovimento(t.getDataCompetencia());
        lancCooperado.setEventoCooperado(vo.getEventoCooperado());
        lancCooperado.setCooperado(cooperado);
        // The entry and the title point to each other, so either side can reach the other.
        lancCooperado.getTitulos().add(t);
        t.setLancamentoCooperado(lancCooperado);
        // The operation value is the request's base amount, not the title value after embedded
        // interest and event shares.
        lancCooperado.setValorOperacao(vo.getValorTitulo());
        lancCooperado.setObservacao(vo.getObservacao());
        lancCooperado.setGeracaoTitulo(vo);
        // When the event has a standard history, its description becomes the entry's history text.
        if (vo.getEventoCooperado().getHistoricoPadrao() != null) {
            lancCooperado.setHistoricoPadrao(vo.getEventoCooperado().getHistoricoPadrao());
            lancCooperado.setHistorico(vo.getEventoCooperado().getHistoricoPadrao().getDescricao());
        }
        // Each installment adds its own entry, so three installments leave three entries on the
        // request.
        vo.getLancamentosEventos().add(lancCooperado);
    }


}
