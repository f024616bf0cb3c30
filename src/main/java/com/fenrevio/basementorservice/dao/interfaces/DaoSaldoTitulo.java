/*
 * Declares the title-balance queries. Each one narrows titles by date ranges and by company,
 * person, stock centre, idPlanoConta, payment form and portador ids. EnumConstSaldoTitPagRec
 * selects the pagar/receber side, and EnumConstSaldoTitPessoaGrupoPessoa selects person or person
 * group. Results are SaldoFinanceiroPessoa rows, SaldoFinanceiroTituloPessoa rows, or a Double for
 * one Titulo. Unlike DaoSaldoEstoque it extends no generic DAO, so these methods are all it
 * exposes.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitProvReal;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitTipoRet;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroTituloPessoa;
import com.fenrevio.basementor.model.vo.Titulo;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DaoSaldoTitulo {

    /**
     * Single aggregate over an issue date pair and a Venc date pair. Here the Venc dates come
     * right after idCentroEstoque, while getSaldoAbertoPessoas takes them after idPlanoConta.
     */
    SaldoFinanceiroPessoa getSaldoAbertoPessoa(Date dataInicial, Date dataFinal, Long idEmpresa,
                                               Long idPessoa, Long idCentroEstoque, Date dataInicialVenc, Date dataFinalVenc,
                                               Long idPlanoConta, Long idFormaPagamento, Long idPortador,
                                               EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * Its parameter list is identical to getSaldoAbertoVencidoPessoa's, so only the method name
     * selects titles a vencer versus vencidos.
     */
    SaldoFinanceiroPessoa getSaldoTitulosAVencer(Date data, Long idEmpresa,
                                                 Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Long idFormaPagamento, Long idPortador,
                                                 EnumConstSaldoTitPagRec pagRec, Date periodoInicial, Date periodoFinal, Integer vencimentoInicial,
                                                 EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * Same parameters as getSaldoTitulosAVencer: one Date, seven Long ids, the side enum, a
     * period, an Integer vencimentoInicial and the table option.
     */
    SaldoFinanceiroPessoa getSaldoAbertoVencidoPessoa(Date data, Long idEmpresa,
                                                      Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Long idFormaPagamento, Long idPortador,
                                                      EnumConstSaldoTitPagRec pagRec, Date periodoInicial, Date periodoFinal, Integer vencimentoInicial,
                                                      EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * List form, with a Long limit placed before the enums. The overload below adds an Integer
     * valorParcInicial and valorParcFinal range, and the compiler tells them apart by argument
     * count.
     */
    List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataInicial, Date dataFinal,
                                                      Long idEmpresa, Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Date dataInicVencimento,
                                                      Date dataFinalVencimento, Long idFormaPag, Long idPortador, Long limit,
                                                      EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * Overload that differs from the one above only by the two Integer installment-value bounds
     * placed before tabelaConsulta.
     */
    List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataInicial, Date dataFinal,
                                                      Long idEmpresa, Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Date dataInicVencimento,
                                                      Date dataFinalVencimento, Long idFormaPag, Long idPortador, Long limit,
                                                      EnumConstSaldoTitPagRec pagRec, Integer valorParcInicial, Integer valorParcFinal, EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * List form of getSaldoAbertoVencidoPessoa, with a Long limit inserted after idPortador.
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date data, Long idEmpresa,
                                                              Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Long idFormaPagamento, Long idPortador, Long limit,
                                                              EnumConstSaldoTitPagRec pagRec, Date periodoInicial, Date periodoFinal, Integer vencimentoInicial,
                                                              EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * Overload adding an Integer valorInicial and valorFinal range before the table option.
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date data, Long idEmpresa,
                                                              Long idPessoa, Long idCentroEstoque, Long idPlanoConta, Long idFormaPagamento, Long idPortador, Long limit,
                                                              EnumConstSaldoTitPagRec pagRec, Date periodoInicial, Date periodoFinal, Integer vencimentoInicial,
                                                              Integer valorInicial, Integer valorFinal, EnumConstSaldoTitPessoaGrupoPessoa tabelaConsulta);

    /**
     * Returns a boxed Double, so unboxing a null result into a double throws NullPointerException.
     */
    Double getSaldoTitulo(Titulo titulo, Date data);

    /**
     * Overload without a date argument.
     */
    Double getSaldoTitulo(Titulo titulo);

    /**
     * One row per title of the persons (or groups) idPessoaIn to idPessoaFim.
     */
    List<SaldoFinanceiroTituloPessoa> getSaldoTitulosPessoas(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim,
                                                             Long idCarteiraIn, Long idCarteiraFim, Date dataVencIn, Date dataVencFim,
                                                             Long idEmpresaIn, Long idEmpresaFim, Long idGrupoEmpresa, Date dataCompIn, Date dataCompFim,
                                                             EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitTipoRet tipoSaldoRet,
                                                             Integer firstRegister, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupo);

    /**
     * Open balances with a competence range and an entry/exit date range.
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoPessoasComp(Date dataSaldo, Date dataInicioEmissao, Long idPessoaIn, Long idPessoaFim,
                                                           Long idCarteiraIn, Long idCarteiraFim, Long idEmpresaIn, Long idEmpresaFim,
                                                           Long idGrupoEmpresa, EnumConstSaldoTitPagRec pagRec, Date dataCompIn, Date dataCompFim,
                                                           Date dataEntSaiIn, Date dataEntSaiFim, Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa tipoPessoaGrupoPessoa);
}
