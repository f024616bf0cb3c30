package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitProvReal;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitTipoRet;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroTituloPessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.service.ServiceGeneric;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Balances of títulos, computed per título, per pessoa or per pessoa group.
 */
@Service
public interface ServiceSaldoTitulos extends ServiceGeneric {

    Double getSaldoTitulo(Titulo titulo, Date data);

    /**
     * Same as the overload above but without the date argument.
     */
    Double getSaldoTitulo(Titulo titulo);

    /**
     * Ids here are primitive long, so null cannot be passed; the list methods further down take a
     * nullable Long.
     */
    Double getSaldoDevedorPessoa(long idPessoa, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    Double getSaldoDevedorGrupoPessoa(long idGrupoPessoa, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    /**
     * diasVencido is a primitive int here. The overloads below take no day count at all, and the
     * list methods take a nullable Integer diasVencidos.
     */
    Double getSaldoVencidoPessoa(long idPessoa, int diasVencido, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    Double getSaldoVencidoGrupoPessoa(long idGrupoPessoa, int diasVencido, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    Double getSaldoVencidoPessoa(long idPessoa, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    Double getSaldoVencidoGrupoPessoa(long idGrupoPessoa, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa, Date data);

    /**
     * Keyed by company, not by pessoa; the grouping enum parameter is named graupoPessoa.
     */
    Double getSaldoTitulosAVencer(Long idEmpresa, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa graupoPessoa, Date data);

    /**
     * Takes two date pairs, dataV1/dataV2 and dataVv1/dataVf1. There is no idGrupoPessoa here,
     * unlike getSaldoAbertoPessoas.
     */
    SaldoFinanceiroPessoa getSaldoAbertoPessoa(
            Date dataV1, Date dataV2,
            Long idPessoa, Long idEmpresa,
            Long idFilialEmpresa, Date dataVv1, Date dataVf1, Long idTipoTitulo,
            Long idStatusTitulo, Long idCentroCusto, EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * serviço para recuperar o saldo em aberto, vencido de uma pessoa até uma data especifica
     * ATENÇÂO: NÃO FAZ UM CALCULO PELO SALDO CALCULADO DO TITULO,
     * esse serviço faz o calculo das baixas até uma data especifica,
     * então será que fará um group by em todos os títulos
     *
     * @param data
     * @param idEmpresa
     * @return
     */
    SaldoFinanceiroPessoa getSaldoAbertoVencidoPessoa(Date data,
                                                      Long idPessoa,
                                                      Long idEmpresa,
                                                      Long idFilialEmpresa,
                                                      Long idTipoTitulo,
                                                      Long idStatusTitulo,
                                                      Long idCentroCusto,
                                                      EnumConstSaldoTitPagRec tipoPagRec, Date dataV1, Date dataVv1, Integer diasVencidos, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * serviço para recuperar o saldo em aberto, vencido de uma pessoa até uma data especifica
     * ATENÇÂO: NÃO FAZ UM CALCULO PELO SALDO CALCULADO DO TITULO,
     * esse serviço faz o calculo das baixas até uma data especifica,
     * então será que fará um group by em todos os títulos
     *
     * @param dataV1
     * @param idPessoa
     * @param idEmpresa
     * @return
     */
    List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(
            Date dataV1, Date dataV2,
            Long idPessoa, Long idGrupoPessoa, Long idEmpresa, Long idFilialEmpresa, Date dataVv1, Date dataVf1, Long idTipoTitulo, Long idStatusTitulo, Long idCentroCusto,
            EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * serviço para recuperar o saldo em aberto, vencido de uma pessoa até uma data especifica
     * ATENÇÂO: NÃO FAZ UM CALCULO PELO SALDO CALCULADO DO TITULO,
     * esse serviço faz o calculo das baixas até uma data especifica,
     * então será que fará um group by em todos os títulos
     *
     * @param dataV1
     * @param dataV2
     * @param idPessoa
     * @param idGrupoPessoa
     * @param idEmpresa
     * @param idFilialEmpresa
     * @param dataVv1
     * @param dataVf1
     * @param idTipoTitulo
     * @param idStatusTitulo
     * @param idCentroCusto
     * @param tipoPagRec
     * @return
     */
    List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(
            Date dataV1, Date dataV2,
            Long idPessoa, Long idGrupoPessoa, Long idEmpresa, Long idFilialEmpresa, Date dataVv1, Date dataVf1, Long idTipoTitulo, Long idStatusTitulo, Long idCentroCusto,
            EnumConstSaldoTitPagRec tipoPagRec, Integer pagina, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * Returns SaldoFinanceiroTituloPessoa rows rather than SaldoFinanceiroPessoa. Adds the
     * dataCv1/dataCf1 range, the provReal and tipoRet enums, and paging.
     */
    List<SaldoFinanceiroTituloPessoa> getSaldoTitulosPessoas(
            Date dataV1, Date dataV2,
            Long idPessoa, Long idGrupoPessoa, Long idEmpresa, Long idFilialEmpresa, Date dataVv1, Date dataVf1, Long idTipoTitulo, Long idStatusTitulo, Long idCentroCusto, Date dataCv1, Date dataCf1,
            EnumConstSaldoTitPagRec tipoPagRec, EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitTipoRet tipoRet, Integer pagina, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * mesma coisa do getSaldoAbertoVencidoPessoa() porém calcula o saldo baseado nos titulos
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(
            Date data,
            Long idPessoa,
            Long idGrupoPessoa,
            Long idEmpresa,
            Long idFilialEmpresa,
            Long idTipoTitulo,
            Long idStatusTitulo,
            Long idCentroCusto,
            EnumConstSaldoTitPagRec tipoPagRec, Date dataV1, Date dateVF1, Integer diasVencidos, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * Paged form of the overload above; pagina and maxResult come just before pessoaGrupoPessoa.
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(
            Date data,
            Long idPessoa,
            Long idGrupoPessoa,
            Long idEmpresa,
            Long idFilialEmpresa,
            Long idTipoTitulo,
            Long idStatusTitulo,
            Long idCentroCusto,
            EnumConstSaldoTitPagRec tipoPagRec, Date dataV1, Date dateVF1, Integer diasVencidos, Integer pagina, Integer maxResult, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * Takes both data and dataFinal, plus a third date pair, dataC1/dateCF1. The pag/rec enum is
     * named enumConst here.
     */
    List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoasComp(
            Date data,
            Date dataFinal,
            Long idPessoa,
            Long idGrupoPessoa,
            Long idEmpresa,
            Long idFilialEmpresa,
            Long idTipoTitulo,
            Long idStatusTitulo,
            Long idCentroCusto,
            EnumConstSaldoTitPagRec enumConst, Date dataV1, Date dateVF1, Date dataC1, Date dateCF1, Integer diasVencidos, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

    /**
     * Single-pessoa form of the Comp query, returning one SaldoFinanceiroPessoa. It has no
     * idGrupoPessoa and no dataC1/dateCF1 pair.
     */
    SaldoFinanceiroPessoa getSaldosAbertoPessoasComp(
            Date data,
            Date dataFinal,
            Long idPessoa,
            Long idEmpresa,
            Long idFilialEmpresa,
            Long idTipoTitulo,
            Long idStatusTitulo,
            Long idCentroCusto,
            EnumConstSaldoTitPagRec enumConst, Date dataV1, Date dateVF1, Integer diasVencidos, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupoPessoa);

}
