/*
 * Runs a production cost analysis and records that it was applied. processarAnaliseCustoProducao
 * first has the DAO process the analysis. Unless the analysis says not to, it then reprocesses the
 * cost values of sales return notes over the analysis date range. Last, it creates or updates the
 * analysis log with the user and two block records dated at the analysis end date. The log service
 * and the return-cost service are final and constructor-injected. getValorHoraCelulasProd is a
 * plain DAO query that returns rows as maps.
 */
package com.fenrevio.basementorservice.service.impl.analisecustoprod;

import com.fenrevio.basementor.constants.enums.analisecustoprod.EnumAnaCustoTipoProcDevolucoes;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementor.model.vo.AnaliseCustoProdLog;
import com.fenrevio.basementor.model.vo.BloqueioOSLinhaProd;
import com.fenrevio.basementor.model.vo.BloqueioOSSobEncomenda;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.dao.impl.DaoAnaliseCustoProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.analisecustoprodlog.ServiceAnaliseCustoProdLogImpl;
import com.fenrevio.basementorservice.service.impl.devolucaovendas.ServiceProcCustoDevolucaoVendasImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ServiceAnaliseCustoProdImpl extends ServiceGenericEntityImpl<AnaliseCustoProd, Long, DaoAnaliseCustoProdImpl> {

    private final ServiceAnaliseCustoProdLogImpl serviceAnaliseCustoProdLogImpl;
    private final ServiceProcCustoDevolucaoVendasImpl serviceProcCustoDevolucaoVendasImpl;

    public ServiceAnaliseCustoProdImpl(DaoAnaliseCustoProdImpl genericDao, ServiceAnaliseCustoProdLogImpl serviceAnaliseCustoProdLogImpl, ServiceProcCustoDevolucaoVendasImpl serviceProcCustoDevolucaoVendasImpl) {
        super(genericDao);
        this.serviceAnaliseCustoProdLogImpl = serviceAnaliseCustoProdLogImpl;
        this.serviceProcCustoDevolucaoVendasImpl = serviceProcCustoDevolucaoVendasImpl;
    }

    public List<Map<String, Object>> getValorHoraCelulasProd(Long idAnaliseCusto) {
        return getGenericDao().getValorHoraCelulasProd(idAnaliseCusto);
    }

    /**
     * The order matters: if processing or reprocessing throws, salvarLog never runs and no log is
     * saved. The same instance that was passed in is returned, with its log attached.
     */
    public AnaliseCustoProd processarAnaliseCustoProducao(AnaliseCustoProd analiseCustoProd, Usuario usuario) throws ExceptionBase {
        this.getDao().processarAnaliseProducao(analiseCustoProd);
        this.reprocessarNotasDevolucao( analiseCustoProd );
        return this.salvarLog(analiseCustoProd, usuario);
    }

    private AnaliseCustoProd salvarLog(AnaliseCustoProd analiseCustoProd, Usuario usuario) {
        // An existing log is reused, so a rerun hands the same log to saveOrUpdate instead of a
        // fresh one.
        AnaliseCustoProdLog l = analiseCustoProd.getAnaliseCustoProdLog();
        if (l == null) {
            l = new AnaliseCustoProdLog();
        }
        l.setAnaliseCustoProd(analiseCustoProd);
        l.setDataAplicacao(new Date());
        l.setUsuario(usuario);
        // Each block record is created only when missing, and only then get its description and
        // company. On later runs only its block date changes.
        if (l.getBloqueioOSLinhaProd() == null) {
            BloqueioOSLinhaProd os = new BloqueioOSLinhaProd();
            os.setDataCadastro(new Date());
            os.setDescricao("Analise Custo Producao");
            os.setEmpresa(l.getAnaliseCustoProd().getEmpresa());
            l.setBloqueioOSLinhaProd(os);
        }
        if (l.getBloqueioOSSobEncomenda() == null) {
            BloqueioOSSobEncomenda ben = new BloqueioOSSobEncomenda();
            ben.setDataCadastro(new Date());
            ben.setDescricao("Analise Custo Producao");
            ben.setEmpresa(l.getAnaliseCustoProd().getEmpresa());
            l.setBloqueioOSSobEncomenda(ben);
        }
        // Both blocks get the analysis end date on every run. A rerun with a later end date moves
        // both block dates forward.
        l.getBloqueioOSLinhaProd().setDataBloqueio(l.getAnaliseCustoProd().getDataFinal());
        l.getBloqueioOSSobEncomenda().setDataBloqueio(l.getAnaliseCustoProd().getDataFinal());
        // The instance returned by saveOrUpdate replaces the local one and is the one attached to
        // the analysis.
        l = serviceAnaliseCustoProdLogImpl.saveOrUpdate(l);
        analiseCustoProd.setAnaliseCustoProdLog(l);
        return analiseCustoProd;
    }

    private void reprocessarNotasDevolucao(AnaliseCustoProd analiseCustoProd) throws ExceptionBase {
        // The stored type is a short code, compared with the NAO_REPROCESSAR enum value turned
        // into a Short. A match skips reprocessing.
        if (TMethods.isEquals(analiseCustoProd.getTipoProcDevolucoes(), Short.valueOf(EnumAnaCustoTipoProcDevolucoes.NAO_REPROCESSAR.getValue()))) {
            return;
        }
        // Passes the analysis start and end dates and its company, plus the enum constant resolved
        // from the stored code.
        serviceProcCustoDevolucaoVendasImpl.reprocessarValorCustoNotasDevolucao(analiseCustoProd.getDataInicial(), analiseCustoProd.getDataFinal(), analiseCustoProd.getEmpresa(), EnumAnaCustoTipoProcDevolucoes.get(analiseCustoProd.getTipoProcDevolucoes()));
    }
}
