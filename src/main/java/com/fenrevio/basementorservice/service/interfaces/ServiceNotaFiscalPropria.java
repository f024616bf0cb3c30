/*
 * Imports NotaFiscalPropria records from a JDOM2 Document, in a normal and a cancelled variant,
 * and queries them by period, Cliente, number, series and company CNPJ, or for products. Both
 * imports take the full set of option objects with an Empresa and EmpresaContabilidade, and both
 * declare throws Exception, so callers must handle checked exceptions. Those option objects are
 * OpcoesFaturamento, OpcoesFinanceiras, OpcoesECommerce, OpcoesContabeisBaixaTitulos,
 * OpcoesContabeis and OpcoesImpostos.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.springframework.stereotype.Service;

@Service
public interface ServiceNotaFiscalPropria extends ServiceGenericEntity<NotaFiscalPropria, Long> {

    /**
     * Returns a single Date for one Cliente.
     */
    Date getDataUltimaCompraCliente(Cliente pCl);

    /**
     * The XML arrives as a parsed org.jdom2 Document, not as text, unlike the String XML taken by
     * the ServiceNotaFiscalTerceiros import.
     */
    NotaFiscalPropria importarNotaPropriaPorXML(Document xmlArq, OpcoesFaturamento pOpcoesFat,
                                                OpcoesFinanceiras pOpcoesFin, OpcoesECommerce pOpcoesEcommerce, Empresa pEmpresa,
                                                EmpresaContabilidade pEmpresaContabilidade, OpcoesContabeisBaixaTitulos pBaixaTitulos,
                                                OpcoesContabeis pOpcoesContab, OpcoesImpostos pOpcoesImpostos) throws Exception;

    /**
     * Has the same parameter list and order as importarNotaPropriaPorXML, so the same arguments
     * can be passed to either.
     */
    NotaFiscalPropria importarNotaPropriaCanceladaPorXML(Document xmlArq, OpcoesFaturamento pOpcoesFat,
                                                         OpcoesFinanceiras pOpcoesFin, OpcoesECommerce pOpcoesEcommerce, Empresa pEmpresa,
                                                         EmpresaContabilidade pEmpresaContabilidade, OpcoesContabeisBaixaTitulos pBaixaTitulos,
                                                         OpcoesContabeis pOpcoesContab, OpcoesImpostos pOpcoesImpostos) throws Exception;

    List<Produto> findProdutosNotas(Date pDataGeracaoInv);

    List<Produto> findProdutosTransferencias(Date pDataGeracaoInv);

    NotaFiscalPropria findNotaPropriaPorNrAndSerieAndCNPJEmpresa(Integer pNumeroNota, String pSerieNota, String pCNPJEmpresa);

    /**
     * Returns raw HashMap rows rather than entities, so the compiler checks neither keys nor value
     * types.
     */
    List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresa(Date pDataInicial, Date pDataFinal, Empresa pEmpresa, Especie pEspecie);

    /**
     * Takes the same filters as the previous query plus a Cliente.
     */
    List<HashMap> findNotaPropriaVendasPorPeriodoAndEmpresaAndCliente(
            Date pDataInicio, Date pDataFim, Empresa pEmpresa, Especie pEspecie, Cliente pCliente);

    List<NotaFiscalPropria> findNotasPorPeriodoSemControleCaixaNFCe(Date stDataInicial, Date stDataFinal, Empresa pEmpresa);

    /**
     * Returns a raw List, so elements come back as Object and need a cast.
     */
    List findProdutosValorDataNFPropria(Date dataFechamento, Empresa empresa);

}
