/*
 * Recalculates a bank slip for a new due date and applies the result to the slip and its title.
 * calcValoresBoletoAt compares the new date with the title's due date. An earlier date sets
 * interest, penalty and bank fee to zero, while a later or equal date computes them.
 * atualizarBoleto validates the request and writes optional change logs while the slip still holds
 * its old date and total. It then copies the computed values onto the slip. Depending on the
 * update type in the financial options, it either embeds every charge in the title and adds
 * managerial ledger entries, or copies only discount and rebate. Finally it saves the slip through
 * the boleto service. The BoletoTitulo and its Titulo are mutated in place, so callers see the
 * changes even before the save returns.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.ValoresAtBoletoTitulo;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemLogDadosTitulo;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LogTitulos;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.TipoAlteracaoTitulo;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.impl.boletotitulo.HelperBoletoTitulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.tipoalteracaotitulo.ServiceTipoAlteracaoTituloImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.Date;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"unchecked"})
@AllArgsConstructor
public class SCompAtualizacaoBoleto extends ServiceGenericImpl {

    // Collaborators are final and injected through the Lombok all-args constructor; none of them
    // holds per-call state here, so every call works only on the slip passed in.
    final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl;
    final ServiceBoletoTituloImpl serviceBoletoTituloImpl;
    final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    final HelperBoletoTitulo helperBoletoTitulo;
    final HelperTitulos helperTitulo;
    final ServiceTipoAlteracaoTituloImpl serviceTipoAlteracaoTituloImpl;


    // Only computes values and does not touch the slip. A date strictly before the title's due
    // date takes the earlier-date path; the same date or a later one takes the later-date path.
    // The comparison is against the title's due date, not the slip's own date, which
    // atualizarBoleto checks separately.
    public ValoresAtBoletoTitulo calcValoresBoletoAt(BoletoTitulo boleto, Date novoVencimento, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionInvalidData {
        if (novoVencimento == null) {
            throw new ExceptionInvalidData("E.ERP.0354.007");
        }
        if (novoVencimento.before(boleto.getTitulo().getDataVencimento())) {
            return atualizaBoletoDataVencAnterior(boleto, novoVencimento);
        }
        return atualizaBoletoDataVencPosterior(boleto, novoVencimento, opcoesFinanceiras);
    }

    // Convenience entry that chains the calculation and the apply step, so any validation error
    // from either one aborts before the slip is saved.
    public void atualizarBoleto(BoletoTitulo boleto, Date dataVencimentoNovo, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario) throws ExceptionInvalidData {
        ValoresAtBoletoTitulo val = calcValoresBoletoAt(boleto, dataVencimentoNovo, opcoesFinanceiras);
        atualizarBoleto(boleto, val, usuario, opcoesFinanceiras);
    }

    // Earlier due date: interest, penalty and bank fee are set to zero when their flags are on,
    // and the title's percentages are still recorded. Charges whose flags are off are left at
    // whatever the new values object holds by default.
    private ValoresAtBoletoTitulo atualizaBoletoDataVencAnterior(BoletoTitulo boleto, Date novoVencimento) {
        ValoresAtBoletoTitulo valores = new ValoresAtBoletoTitulo();
        // Base and slip value both start from the title's outstanding balance, not from the slip's
        // stored base.
        valores.setValorBase(boleto.getTitulo().getValorSaldo());

        valores.setValorBoleto(boleto.getTitulo().getValorSaldo());
        if ((boleto.getCalcularJuros() != null) && (boleto.getCalcularJuros() == EnumConstantsMentorSimNao.SIM.getValue())) {
            valores.setValorJuros(0D);
            valores.setPercJuros(boleto.getTitulo().getPercJurosMes());
        }
        if ((boleto.getCalcularMulta() != null) && (boleto.getCalcularMulta() == EnumConstantsMentorSimNao.SIM.getValue())) {
            valores.setValorMulta(0D);
            valores.setPercMulta(boleto.getTitulo().getPercMulta());
        }
        if (boleto.getCalcularDespBanc() != null && boleto.getCalcularDespBanc() == EnumConstantsMentorSimNao.SIM.getValue()) {
            valores.setValorDespBanc(0D);
        }
        valores.setValorDesconto(boleto.getValorDesconto());
        valores.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
        valores.setInformarManual(boleto.getInformarValorManual());
        valores.setDataVenc(novoVencimento);
        valores.setValorAbatimento(boleto.getValorAbatimento());

        // Manual mode keeps the slip's current total as the base, slip value and total, and zeroes
        // discount and every charge. The rebate is still copied but is not subtracted in this
        // branch.
        if (boleto.getInformarValorManual() != null && boleto.getInformarValorManual() == EnumConstantsMentorSimNao.SIM.getValue()) {
            valores.setValorTotal(boleto.getValorTotal());
            valores.setValorBase(boleto.getValorTotal());
            valores.setValorBoleto(boleto.getValorTotal());
            valores.setValorDesconto(0D);
            valores.setValorDespBanc(0D);
            valores.setValorJuros(0D);
            valores.setValorMulta(0D);
        } else {
            // Total = fee + interest + penalty + base - discount - rebate. Example: base 1000, all
            // charges 0, discount 15, rebate 0 gives 985.
            valores.setValorTotal(valores.getValorDespBanc() + valores.getValorJuros() + valores.getValorMulta() + valores.getValorBase() - valores.getValorDesconto() - valores.getValorAbatimento());
        }
        return valores;

    }

    // Later or equal due date: the same structure as the earlier-date path, but each flagged
    // charge is computed by the helper methods below from the slip's stored base and the title's
    // rates.
    private ValoresAtBoletoTitulo atualizaBoletoDataVencPosterior(BoletoTitulo boleto, Date novoVencimento, OpcoesFinanceiras opcoesFinanceiras) {
        ValoresAtBoletoTitulo valores = new ValoresAtBoletoTitulo();
        valores.setValorBase(boleto.getTitulo().getValorSaldo());

        valores.setValorBoleto(boleto.getTitulo().getValorSaldo());
        if ((boleto.getCalcularJuros() != null) && (boleto.getCalcularJuros() == EnumConstantsMentorSimNao.SIM.getValue())) {
            // The interest amount depends on the slip's current valorBase, which can differ from
            // the title balance set as the new base just above.
            valores.setValorJuros(calcularValorJuros(boleto, novoVencimento));
            valores.setPercJuros(boleto.getTitulo().getPercJurosMes());
        }
        if ((boleto.getCalcularMulta() != null) && (boleto.getCalcularMulta() == EnumConstantsMentorSimNao.SIM.getValue())) {
            valores.setValorMulta(calcularValorMulta(boleto, novoVencimento));
            valores.setPercMulta(boleto.getTitulo().getPercMulta());
        }
        if (boleto.getCalcularDespBanc() != null && boleto.getCalcularDespBanc() == EnumConstantsMentorSimNao.SIM.getValue()) {
            valores.setValorDespBanc(calcularValorDespBanc(boleto, opcoesFinanceiras));
        }
        valores.setValorDesconto(boleto.getValorDesconto());
        valores.setInformarManual(boleto.getInformarValorManual());
        valores.setDataVenc(novoVencimento);
        valores.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
        valores.setValorAbatimento(boleto.getValorAbatimento());

        // The manual override works as in the earlier-date path, so any computed interest, penalty
        // or fee is discarded when the manual flag is on.
        if (boleto.getInformarValorManual() != null && boleto.getInformarValorManual() == EnumConstantsMentorSimNao.SIM.getValue()) {
            valores.setValorTotal(boleto.getValorTotal());
            valores.setValorBase(boleto.getValorTotal());
            valores.setValorBoleto(boleto.getValorTotal());
            valores.setValorDesconto(0D);
            valores.setValorDespBanc(0D);
            valores.setValorJuros(0D);
            valores.setValorMulta(0D);
        } else {
            // Example: base 1000, interest 10, penalty 20, fee 5, discount 15, rebate 0 gives 1000
            // + 10 + 20 + 5 - 15 = 1020.
            valores.setValorTotal(valores.getValorDespBanc() + valores.getValorJuros() + valores.getValorMulta() + valores.getValorBase() - valores.getValorDesconto() - valores.getValorAbatimento());
        }
        return valores;
    }

    // Applies precomputed values to the slip and persists it. opcoesFinanceiras is dereferenced
    // without a null check, so callers must supply it. The slip returned by saveOrUpdate is the
    // one to keep using.
    public BoletoTitulo atualizarBoleto(BoletoTitulo boleto, ValoresAtBoletoTitulo val, Usuario usuario, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionInvalidData {
        if (val == null) {
            throw new ExceptionInvalidData("E.ERP.0354.006");
        }
        // With update type 0, moving the due date before the slip's current due date is rejected.
        // Other update types, or a null type, allow an earlier date.
        if (opcoesFinanceiras.getTipoAtualizacaoBoleto() != null && (opcoesFinanceiras.getTipoAtualizacaoBoleto() == 0 && (val.getDataVenc().before(boleto.getDataVencimento())))) {
            throw new ExceptionInvalidData("E.ERP.0354.005");
        }
        // Both logs must run before the setters below, because they read the slip's old due date
        // and old total from the arguments passed here. Each log is written whenever its option is
        // on, even if the old and new values are equal.
        gerarLogTituloDataVencimento(usuario, boleto, boleto.getDataVencimento(), val.getDataVenc(), opcoesFinanceiras);
        gerarLogTituloValor(usuario, boleto, boleto.getValorTotal(), val.getValorTotal(), opcoesFinanceiras);


        boleto.setDataVencimento(val.getDataVenc());
        boleto.setDataLimiteDesconto(val.getDataLimiteDesconto());
        boleto.setValorBase(val.getValorBase());
        boleto.setValorDespBanc(val.getValorDespBanc());
        boleto.setValorJuros(val.getValorJuros());
        boleto.setValorMulta(val.getValorMulta());
        boleto.setValorTotal(val.getValorTotal());
        boleto.setPercJuros(val.getPercJuros());
        boleto.setPercMulta(val.getPercMulta());
        boleto.setValorDesconto(val.getValorDesconto());
        boleto.setValorBoleto(val.getValorBoleto());
        boleto.setValorAbatimento(val.getValorAbatimento());

        // Type 0 pushes date, charges, discount, rebate and total into the title and creates
        // ledger entries. Any other or null type changes only the title's rebate and embedded
        // discount.
        if (opcoesFinanceiras.getTipoAtualizacaoBoleto() != null && opcoesFinanceiras.getTipoAtualizacaoBoleto() == 0) {
            embutirValoresTitulo(boleto, opcoesFinanceiras.getEmpresa());
        } else {
            embutirDesconto(boleto);
        }

        // The slip's own change log is added after all fields are final, so it reflects the
        // updated values.
        helperBoletoTitulo.addLogAlteracaoBoleto(boleto);
        boleto = serviceBoletoTituloImpl.saveOrUpdate(boleto);
        return boleto;
    }

    // The penalty is a one-off percentage of the slip's base, applied only when the new date is a
    // positive number of days after the penalty start date. That start date falls back to the
    // title's due date. Example: base 1000, penalty 2% gives 20.00.
    private Double calcularValorMulta(BoletoTitulo boleto, Date novoVenc) {
        Date dataIn = boleto.getTitulo().getDataAplicacaoMulta();
        if (dataIn == null) {
            dataIn = boleto.getTitulo().getDataVencimento();
        }
        int dias = ToolDate.diferenceDayBetweenDates(dataIn, novoVenc);
        if (dias > 0) {
            return ToolFormatter.arrredondarNumero(boleto.getValorBase() * (boleto.getTitulo().getPercMulta() / 100), 2);
        }
        return 0D;
    }

    // The daily rate is the monthly percentage divided by 30. It is rounded to two places per day
    // and then multiplied by the day count, which is clamped at zero. Example: base 1000, 3% a
    // month gives 1.00 a day, so 10 days give 10.00.
    private Double calcularValorJuros(BoletoTitulo boleto, Date novoVenc) {
        Date dataIn = boleto.getTitulo().getDataInicioJuros();
        if (dataIn == null) {
            dataIn = boleto.getTitulo().getDataVencimento();
        }
        int dias = Math.max(0, ToolDate.diferenceDayBetweenDates(dataIn, novoVenc));
        return ToolFormatter.arrredondarNumero(boleto.getValorBase() * (boleto.getTitulo().getPercJurosMes() / 100) / 30, 2) * dias;
    }

    // Overwrites the title's due date, value and embedded charge fields with the slip's final
    // values. It then adds ledger entries for each positive charge, so a failing account check
    // there leaves the title already modified.
    private void embutirValoresTitulo(BoletoTitulo boleto, Empresa empresa) throws ExceptionInvalidData {
        Titulo titulo = boleto.getTitulo();
        titulo.setDataVencimento(boleto.getDataVencimento());
        titulo.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
        titulo.setValorDespBancPaga(boleto.getValorDespBanc());
        titulo.setValorDescontosEmbutido(boleto.getValorDesconto());
        titulo.setValorJurosEmbutido(boleto.getValorJuros());
        titulo.setValorMultaEmbutida(boleto.getValorMulta());
        titulo.setValorDespesaBancariaEmbutida(boleto.getValorDespBanc());
        titulo.setVrAbatimento(boleto.getValorAbatimento());
        titulo.setValor(boleto.getValorTotal());
        criarLancamentosGerenciaisJurosMultaEDespBancaria(boleto, empresa);

    }

    // The bank fee is the flat amount configured in the financial options, whatever the slip's own
    // values are.
    private Double calcularValorDespBanc(BoletoTitulo boleto, OpcoesFinanceiras opcoesFinanceiras) {
        return opcoesFinanceiras.getValorDespesaBancaria();
    }

    // Adds one managerial entry per positive amount to the title's list. Interest, penalty and
    // bank fee are booked as credits; the discount is booked as a debit.
    private void criarLancamentosGerenciaisJurosMultaEDespBancaria(BoletoTitulo boleto, Empresa empresa) throws ExceptionInvalidData {
        Titulo titulo = boleto.getTitulo();
        // Options are looked up by the title's pay/receive kind, document type and person
        // classification for the given company.
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(titulo.getPagRec(), titulo.getTipoDoc(), titulo.getClassificacaoPessoa(), (short) 1, empresa);
        // The title must already have at least one ledger entry; the first entry supplies the
        // entry type reused by every new entry.
        LancamentoCtbGerencial lancamentoReferencia = titulo.getLancCtbGerencial().get(0);
        LancamentoCtbGerencial novoLancamento;
        // The interest account is required even when interest is zero, while the penalty, fee and
        // discount accounts are checked only when their amount is positive.
        if (isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosRec(), null)) {
            throw new ExceptionInvalidData("V.ERP.0650.132");
        }
        if (boleto.getValorJuros() > 0) {
            // Both dates are the current time, and the description carries the title identifier so
            // the entry can be traced back to it.
            novoLancamento = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                    "Lancamento referente a juros embutidos do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosRec(), titulo.getProvisao(), lancamentoReferencia.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), boleto.getValorJuros(), null);
            titulo.getLancCtbGerencial().add(novoLancamento);
        }
        if (boleto.getValorMulta() > 0) {
            if (isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialMultaEmbutidaRec(), null)) {
                throw new ExceptionInvalidData("V.ERP.0650.133");
            }
            novoLancamento = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                    "Lancamento referente a multa embutida do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialMultaEmbutidaRec(), titulo.getProvisao(), lancamentoReferencia.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), boleto.getValorMulta(), null);
            titulo.getLancCtbGerencial().add(novoLancamento);
        }
        if (boleto.getValorDespBanc() > 0) {
            if (isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialDespBanEmbutidosRec(), null)) {
                throw new ExceptionInvalidData("V.ERP.0650.134");
            }
            novoLancamento = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                    "Lancamento referente a despesa bancaria embutida do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialDespBanEmbutidosRec(), titulo.getProvisao(), lancamentoReferencia.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), boleto.getValorDespBanc(), null);
            titulo.getLancCtbGerencial().add(novoLancamento);
        }
        if (boleto.getValorDesconto() > 0) {
            if (isEquals(opcoesContabeisBaixaTitulos.getPlanoContaDesc2Gerencial(), null)) {
                throw new ExceptionInvalidData("V.ERP.0650.135");
            }
            novoLancamento = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.DEBITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                    "Lancamento referente a desconto embutido do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoContaDesc2Gerencial(), titulo.getProvisao(), lancamentoReferencia.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), boleto.getValorDesconto(), null);
            titulo.getLancCtbGerencial().add(novoLancamento);
        }
    }

    // Skipped when the log option is null or set to no. The entry uses change type code "00" and
    // links both the title and the slip, recording the old and new due dates.
    private void gerarLogTituloDataVencimento(Usuario usuario, BoletoTitulo boleto, Date dataAnterior, Date dataAtual, OpcoesFinanceiras opcoesFinanceiras) {
        if (opcoesFinanceiras.getGerarLogCnabAtBoleto() == null || opcoesFinanceiras.getGerarLogCnabAtBoleto() == EnumConstantsMentorSimNao.NAO.getValue()) {
            return;
        }
        Titulo titulo = boleto.getTitulo();
        LogTitulos vo = new LogTitulos();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(titulo.getEmpresa());
        vo.setUsuario(usuario);
        vo.setTitulo(titulo);
        vo.setBoletoTitulo(boleto);
        vo.setTipoAlteracaoTitulo(this.findTipoAlteracaoTitulo("00"));
        vo.setMotivo("Alteracao de data de vencimento atraves do recurso de atualizacao de boleto.");
        ItemLogDadosTitulo itemLogDadosTitulo = new ItemLogDadosTitulo();
        itemLogDadosTitulo.setLogTitulos(vo);
        itemLogDadosTitulo.setNumeroTitulo(titulo.getIdentificador());
        itemLogDadosTitulo.setPessoa(titulo.getPessoa());
        itemLogDadosTitulo.setPagRec(titulo.getPagRec());
        itemLogDadosTitulo.setProvisao(titulo.getProvisao());
        itemLogDadosTitulo.setDataEmissao(titulo.getDataEmissao());
        itemLogDadosTitulo.setDataVencimento(dataAnterior);
        itemLogDadosTitulo.setDataVencimentoNovo(dataAtual);
        itemLogDadosTitulo.setCarteiraCobranca(titulo.getCarteiraCobranca());
        itemLogDadosTitulo.setValor(titulo.getValor());
        vo.setItemLogDadosTitulo(itemLogDadosTitulo);
        // Runs before embutirValoresTitulo updates the title's due date, so the title still holds
        // its previous date at this point.
        helperTitulo.atualizaDatadasLancGerencial(vo.getTitulo());
        boleto.getLogTitulos().add(vo);
    }

    // Uses the same option gate as the due-date log, with change type code "01". This entry links
    // only the title, not the slip, and records the slip's old and new totals as the title's
    // value.
    private void gerarLogTituloValor(Usuario usuario, BoletoTitulo boleto, Double valorAnterior, Double valorAtual, OpcoesFinanceiras opcoesFinanceiras) {
        if (opcoesFinanceiras.getGerarLogCnabAtBoleto() == null || opcoesFinanceiras.getGerarLogCnabAtBoleto() == EnumConstantsMentorSimNao.NAO.getValue()) {
            return;
        }
        Titulo titulo = boleto.getTitulo();
        LogTitulos vo = new LogTitulos();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(titulo.getEmpresa());
        vo.setUsuario(usuario);
        vo.setTitulo(titulo);
        vo.setTipoAlteracaoTitulo(this.findTipoAlteracaoTitulo("01"));
        vo.setMotivo("Alteracao do valor do titulo atraves do recurso de atualizacao de boleto.");
        ItemLogDadosTitulo itemLogDadosTitulo = new ItemLogDadosTitulo();
        itemLogDadosTitulo.setLogTitulos(vo);
        itemLogDadosTitulo.setNumeroTitulo(titulo.getIdentificador());
        itemLogDadosTitulo.setPessoa(titulo.getPessoa());
        itemLogDadosTitulo.setPagRec(titulo.getPagRec());
        itemLogDadosTitulo.setProvisao(titulo.getProvisao());
        itemLogDadosTitulo.setDataEmissao(titulo.getDataEmissao());
        // At this point the title's due date is still the one from before the update.
        itemLogDadosTitulo.setDataVencimento(titulo.getDataVencimento());
        itemLogDadosTitulo.setCarteiraCobranca(titulo.getCarteiraCobranca());
        itemLogDadosTitulo.setValor(valorAnterior);
        itemLogDadosTitulo.setValorNovo(valorAtual);
        vo.setItemLogDadosTitulo(itemLogDadosTitulo);
        boleto.getLogTitulos().add(vo);
    }

    // Looks the change type up by code on every call, so each log entry triggers one lookup.
    private TipoAlteracaoTitulo findTipoAlteracaoTitulo(String codigoTipoAlteracao) {
        return serviceTipoAlteracaoTituloImpl.pesquisarTipoAlteracaoTituloPorCodigo(codigoTipoAlteracao);
    }

    // Used for update types other than 0: only rebate and embedded discount reach the title, while
    // its due date, value and charges stay unchanged.
    private void embutirDesconto(BoletoTitulo boleto) {
        boleto.getTitulo().setVrAbatimento(boleto.getValorAbatimento());
        boleto.getTitulo().setValorDescontosEmbutido(boleto.getValorDesconto());
    }
}
