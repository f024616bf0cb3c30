/*
 * Offers cost lookups per produto and Empresa, XML import in two overloads and period queries over
 * NotaFiscalTerceiros records. It also has four findNotasNaoLiberadas queries (Qualidade,
 * Financeiro, Estoque, Fiscal) that share one parameter list, ending in OpcoesCompraSuprimentos.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNotaFiscalTerceiros extends ServiceGenericEntity<NotaFiscalTerceiros, Long> {

    /**
     * Takes the produto as a Long id rather than a Produto, and returns a boxed Double.
     */
    Double getMenorCustoProd(Long pProduto, Empresa pEmpresa);

    Double getCustoMedioProd(Long pProduto, Empresa pEmpresa);

    /**
     * Both overloads take the XML String and both Dates. This one adds a String tipoMotor and
     * returns a raw HashMap, while the other takes a TaskProcessResult and returns void.
     */
    HashMap importarNotaTerceirosPorXML(String pXML, Date pDataEntrada, Date pDataEmissao, String tipoMotor);

    void importarNotaTerceirosPorXML(String pXML, Date pDataEntrada, Date pDataEmissao, TaskProcessResult result);

    List<Produto> findProdutosNotas(Date pDataGeracaoInv);

    List<HashMap> findNotaTerceirosPorPeriodoAndEmpresa(Date pDataInicial, Date pDataFinal, Empresa pEmpresa, Especie pEspecie);

    List<NotaFiscalTerceiros> findNotasNaoLiberadasQualidade(Date stDataInicio, Date stDataFim, Empresa pEmpresa, OpcoesCompraSuprimentos pOpcoesCompraSuprimentos);

    List<NotaFiscalTerceiros> findNotasNaoLiberadasFinanceiro(Date stDataInicio, Date stDataFim, Empresa pEmpresa, OpcoesCompraSuprimentos pOpcoesCompraSuprimentos);

    List<NotaFiscalTerceiros> findNotasNaoLiberadasEstoque(Date stDataInicio, Date stDataFim, Empresa pEmpresa, OpcoesCompraSuprimentos pOpcoesCompraSuprimentos);

    List<NotaFiscalTerceiros> findNotasNaoLiberadasFiscal(Date stDataInicio, Date stDataFim, Empresa pEmpresa, OpcoesCompraSuprimentos pOpcoesCompraSuprimentos);

    List<NotaFiscalTerceiros> findNotasPorPeriodo(Date stDataIni, Date findDataFim, GrupoEmpresa grupoEmpresa);

    /**
     * Pages with boxed Integer pagina and tamanho, and unlike findNotasPorPeriodo takes no
     * GrupoEmpresa.
     */
    List<NotaFiscalTerceiros> findNotasPorPeriodoPaginado(Date dataInicial, Date dataFinal, Integer pagina, Integer tamanho, Short gradeCor, String centroCusto, Integer filtro, Integer valor);
}
