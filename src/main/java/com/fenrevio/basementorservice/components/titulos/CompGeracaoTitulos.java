/*
 * Routes title generation for each kind of source document (orders, pre-sale orders, NFC-e, NF-e,
 * RPA receipts, payroll, other payroll titles, travel advances and their closings) to the
 * generator for that kind. Order and travel-advance requests go to two generator beans that Spring
 * injects once and every call shares. The NFC-e, NF-e, RPA, payroll and other-payroll generators
 * are created with new on each call, so no state carries from one call to the next. Only the two
 * payroll methods hand a Titulo back; the other entry points return nothing to the caller.
 */
package com.fenrevio.basementorservice.components.titulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.titulos.impl.GerarOutrosTitulosFolha;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTituloGeracaoReciboRpa;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTitulosAdiantamentoViagem;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTitulosFolhaPagamento;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTitulosNFCe;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTitulosNFe;
import com.fenrevio.basementorservice.components.titulos.impl.GerarTitulosPedidos;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGeracaoTitulos {

    /**
     * Shared generator behind all the order-based entry points: both gerarTitulos overloads that
     * take a Pedido, criarInfPagPadrao and gerarTitulosPedPreVenda.
     */
    @Autowired
    private GerarTitulosPedidos builderTitulos;
    /**
     * Shared generator for both travel-advance flows: the advance itself and its closing.
     */
    @Autowired
    private GerarTitulosAdiantamentoViagem builderTitulosAdViagem;

    /**
     * Builds the order's titles without an explicit payment breakdown and passes the generator's
     * ExceptionTitulo and ExceptionInvalidData straight to the caller.
     */
    public void gerarTitulos(Pedido pedido, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        builderTitulos.criarTitulos(pedido, opcoesFinanceiras, opcoesContabeis);
    }

    /**
     * Same as the overload above, but the caller supplies the payment details as an
     * InfPagamentoPedido, for example one obtained from criarInfPagPadrao and then adjusted.
     */
    public void gerarTitulos(InfPagamentoPedido inf, Pedido pedido, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        builderTitulos.criarTitulos(inf, pedido, opcoesFinanceiras, opcoesContabeis);
    }

    /**
     * Returns the generator's default payment details for the order, built only from the order and
     * the financial options.
     */
    public InfPagamentoPedido criarInfPagPadrao(Pedido pedido, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) {
        return builderTitulos.criarInfPagamentoPadrao(pedido, opcoesFinanceiras);
    }

    /**
     * A new NFC-e generator is made for each call, and the titles come from the coupon, the person
     * and its category, the account and the NFC-e options.
     */
    public void gerarTitulos(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras, Pessoa pessoa, PlanoConta pc, CategoriaPessoa categoriaPessoa, NFCeOpcoes op) throws ExceptionTitulo {
        GerarTitulosNFCe g = new GerarTitulosNFCe();
        g.criarTitulos(nfce, opcoesFinanceiras, pessoa, pc, categoriaPessoa, op);
    }

    /**
     * NF-e counterpart of the NFC-e method, using the client classification in place of the person
     * category and NFC-e options; a new generator is made for each call.
     */
    public void gerarTitulos(NotaFiscalPropria nfe, OpcoesFinanceiras opcoesFinanceiras, Pessoa pessoa, PlanoConta pc, ClassificacaoClientes classificacao) throws ExceptionTitulo {
        GerarTitulosNFe g = new GerarTitulosNFe();
        g.criarTitulos(nfe, opcoesFinanceiras, pessoa, pc, classificacao);
    }

    /**
     * Pre-sale orders go through their own method on the shared order generator, not through
     * criarTitulos.
     */
    public void gerarTitulosPedPreVenda(Pedido pedido, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        builderTitulos.gerarTitulosPedPreVenda(pedido, opcoesFinanceiras, opcoesContabeis);
    }

    /**
     * All the defaults the RPA title needs (document type, billing portfolio, account, managerial
     * account, classification and payment method) come from the caller, and this method throws no
     * checked exception.
     */
    public void gerarTitulos(GeracaoReciboRpa geracaoReciboRpa, OpcoesFinanceiras opcoesFinanceiras, TipoDoc tipoDoc, CarteiraCobranca carteiraCobranca, PlanoConta pc, PlanoContaGerencial pcg, ClassificacaoClientes classificacaoClientes, MeioPagamento meioPagamento) {
        GerarTituloGeracaoReciboRpa g = new GerarTituloGeracaoReciboRpa();
        g.criarTitulos(geracaoReciboRpa, opcoesFinanceiras, tipoDoc, carteiraCobranca, pc, pcg, classificacaoClientes, meioPagamento);
    }

    /**
     * Returns the single payroll title that a new generator builds from the payroll movement, the
     * period opening and the given payment date.
     */
    public Titulo gerarTitulosFolhaPagamento(ParametrizacaoFinanceiraFolha parametrizacao, CarteiraCobranca cartCobrancaDestino, OpcoesFinanceiras opcoesFinanceiras, MovimentoFolha mov, AberturaPeriodo aberturaPeriodo, Empresa empresa, Date dataPagamento) {
        GerarTitulosFolhaPagamento g = new GerarTitulosFolhaPagamento();
        return g.criarTitulos(parametrizacao, cartCobrancaDestino, opcoesFinanceiras, mov, aberturaPeriodo, empresa, dataPagamento);
    }

    /**
     * Creates one payroll-related title from field values given one by one (person, dates, amount,
     * accounts and cost centre) rather than from a source document.
     */
    public Titulo gerarOutrosTitulosFolha(Pessoa pessoa, PlanoConta planoConta, Short tipoPessoa, Date dataVencimento,
                                          Date dataEmissao, Date dataEntradaSaida, Date dataCompetencia, String observacao,
                                          Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, Double valor,
                                          CarteiraCobranca carteiraCobrancaDestino, PlanoContaGerencial planoContaGerencial,
                                          CentroCusto centroCusto) {
        // A new instance for each call, like the other payroll generator.
        GerarOutrosTitulosFolha g = new GerarOutrosTitulosFolha();
        return g.gerarOutrosTitulosFolha(pessoa, planoConta, tipoPessoa, dataVencimento, dataEmissao, dataEntradaSaida, dataCompetencia,
                observacao, empresa, opcoesFinanceiras, valor, carteiraCobrancaDestino, planoContaGerencial, centroCusto);
    }

    /**
     * Unlike the closing method below, this one takes no accounting options and declares no
     * checked exception.
     */
    public void gerarTitulosAdiantamentoViagem(AdiantamentoViagem adiantamentoViagem, PlanoConta planoConta,
                                               PlanoContaGerencial planoContaGerencial, OpcoesGerenciais opcoesGerenciais,
                                               OpcoesFinanceiras opcoesFinanceiras) {
        builderTitulosAdViagem.criarTitulos(adiantamentoViagem, planoConta, planoContaGerencial, opcoesGerenciais, opcoesFinanceiras);
    }

    public void gerarTitulosFechamentoAdiantamentoViagem(FechamentoAdiantamentoViagem fechamentoAdViagem,
                                                         OpcoesGerenciais opcoesGerenciais, OpcoesFinanceiras opcoesFinanceiras,
                                                         OpcoesContabeis opcoesContabeis, EnumConstantsMentorSimNao gerarLancamentosGerenciais
    ) throws ExceptionInvalidData {

        // Same overloaded criarTitulos name as the advance call above; the
        // FechamentoAdiantamentoViagem argument picks the closing variant, and
        // gerarLancamentosGerenciais passes the yes/no choice on managerial entries through
        // unchanged.
        builderTitulosAdViagem.criarTitulos(fechamentoAdViagem, opcoesGerenciais, opcoesFinanceiras, opcoesContabeis, gerarLancamentosGerenciais);
    }

}
