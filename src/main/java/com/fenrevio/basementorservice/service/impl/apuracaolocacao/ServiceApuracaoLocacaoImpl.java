/*
 * Spring service for rental calculation records that exposes queries by person, company and
 * product over a period: totals of stock-adjustment entries and exits, outgoing invoices and the
 * date of the first incoming invoice. Every method passes its arguments unchanged to the DAO from
 * the base class and returns its result as is. The list rows are raw HashMap objects whose keys
 * come from the DAO queries.
 */
package com.fenrevio.basementorservice.service.impl.apuracaolocacao;

import com.fenrevio.basementor.model.vo.ApuracaoLocacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoLocacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoLocacaoImpl extends ServiceGenericEntityImpl<ApuracaoLocacao, Long, DaoApuracaoLocacaoImpl> {

    @Autowired
    public ServiceApuracaoLocacaoImpl(
            DaoApuracaoLocacaoImpl dao) {
        super(dao);
    }

    /**
     * Covers entry adjustments only, and the exit query below takes the same filters.
     */
    public List<HashMap> pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueEntrada(Pessoa pessoa, Empresa empresa, Produto produto, Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueEntrada(pessoa, empresa, produto, dataInicial, dataFinal);
    }

    public List<HashMap> pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueSaida(Pessoa pessoa, Empresa empresa, Produto produto, Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarSomatoriaQuantidadeLiquidaAjusteEstoqueSaida(pessoa, empresa, produto, dataInicial, dataFinal);
    }

    /**
     * Takes plain ids rather than entities, including a manufacturing lot id.
     */
    public List<HashMap> pesquisarNotasSaidaEstoqueTerceirosMae(Long idPessoa, Long idEstoqueTerceiros, Long idProduto, Long idLoteFabricacao, Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarNotasSaidaEstoqueTerceirosMae(idPessoa, idEstoqueTerceiros, idProduto, idLoteFabricacao, dataInicial, dataFinal);
    }

    public Date pesquisarPrimeiraNotaEntrada(Pessoa pessoa, Empresa empresa, Produto produto, Date data) {
        return getGenericDao().pesquisarPrimeiraNotaEntrada(pessoa, empresa, produto, data);
    }
    /**
     * Overload of the method above keyed by ids, so it works without loaded entities.
     */
    public Date pesquisarPrimeiraNotaEntrada(Long idPessoa, Long IdEmpresa, Long idProduto, Date data) {
        return getGenericDao().pesquisarPrimeiraNotaEntrada(idPessoa, IdEmpresa, idProduto, data);
    }
}
