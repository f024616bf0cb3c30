/*
 * Builds a credit summary for a person group. It copies the group's limits and release data into a
 * new EstatisticasGrupoPessoas, asks ServiceSaldoTitulos for the open and overdue receivable
 * balances at the current instant, and asks ServiceChequeTerceiros for the returned and uncleared
 * cheque totals. It then derives the available limit and the credit expiry date from those values.
 * It holds no state between calls beyond the two injected services.
 */
package com.fenrevio.basementorservice.service.impl.estatisticasfinanccomercpessoa;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.model.impl.EstatisticasGrupoPessoas;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceChequeTerceiros;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoTitulos;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEstatisticasFinancGrupoPessoasImpl extends ServiceGenericImpl {

    @Autowired
    private ServiceSaldoTitulos serviceSaldoTitulo;
    @Autowired
    private ServiceChequeTerceiros serviceChequeTerceiros;

    /**
     * grupoPessoa must be non-null, since every step reads it; incluirCheques is unboxed, so a
     * null value throws NullPointerException.
     */
    public EstatisticasGrupoPessoas findEstatisticasGrupoPessoas(GrupoPessoas grupoPessoa, Boolean incluirCheques) {

        EstatisticasGrupoPessoas e = new EstatisticasGrupoPessoas(grupoPessoa);
        e.setLimiteCredito(grupoPessoa.getLimiteCredito());
        e.setLimiteCreditoFinanceiro(grupoPessoa.getLimiteCreditoFinanceiro());
        e.setDataLiberacao(grupoPessoa.getDataLiberacaoCredito());
        e.setDiasValidade(grupoPessoa.getDiasVigorLimiteCred());

        //pesquisar saldo
        e.setSaldoAberto(serviceSaldoTitulo.getSaldoDevedorGrupoPessoa(grupoPessoa.getIdentificador(), EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA, new Date()));

        //Pesquisar Cheques
        e.setChequesDevolvidos(serviceChequeTerceiros.valorChequesDevolvidosGrupoPessoas(grupoPessoa.getIdentificador()));
        // Both cheque totals are always fetched and stored, even when incluirCheques is false; the
        // flag only decides whether they reduce the available limit below.
        e.setChequesNaoCompensados(serviceChequeTerceiros.valorChequesNaoCompensadosGrupoPessoa(grupoPessoa.getIdentificador()));

        //Pesquisar Vencido - grupoPessoa
        e.setSaldoVencido(serviceSaldoTitulo.getSaldoVencidoGrupoPessoa(grupoPessoa.getIdentificador(),
                EnumConstSaldoTitPagRec.TIPO_TITULO_REC,
                EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA, new Date()));

        //Limite disponível

        Double limiteDispGrPess = e.getLimiteCredito() - e.getSaldoAberto();
        // Example: limit 10000, open balance 2500 gives 7500; with cheques included, returned 300
        // and not yet cleared 100 give 7500 - (300 + 100) = 7100.
        if (incluirCheques) {
            // The subtraction reads the limit, balance and cheque values back from e, so it
            // depends on the setters above having already run.
            limiteDispGrPess -= (e.getChequesDevolvidos() + e.getChequesNaoCompensados());
        }
        e.setLimiteDisponivel(limiteDispGrPess);

        //data limite grupoPessoa     
        Integer diasLimiteGr = e.getDiasValidade();
        // Without a release date the limit date is left unset; with one, the expiry is the date
        // ToolDate.nextDays gives for diasValidade days on from the release date.
        if (e.getDataLiberacao() != null) {
            Date dataVal = ToolDate.nextDays(e.getDataLiberacao(), diasLimiteGr);
            e.setDataLimite(dataVal);
        }
        return e;
    }
}
