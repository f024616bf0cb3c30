/*
 * Turns the fiscal tickets returned by ServiceTicketFiscalImpl for a company, a date range and a
 * product filter into a JDOM element tree rooted at TOUCH_COMP_ERP. exportarTicketFiscal is the
 * only public entry point. It runs the query, writes the company CNPJ, then hands the list to
 * criarXmlTicketFiscal, which calls criarTicketFiscal once per ticket. criarTicketFiscal fills a
 * fixed sequence of child elements and delegates the nested blocks for orders, carrier, driver and
 * billing observations to the other private builders. No state is kept between calls apart from
 * the injected query service.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ObsTicketFiscal;
import com.fenrevio.basementor.model.vo.PedidoTicketFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTicketFiscalExportacaoImpl extends ServiceGenericImpl {

    /**
     * Spring-injected source of the tickets; only exportarTicketFiscal uses it here.
     */
    @Autowired
    ServiceTicketFiscalImpl serviceTicketFiscalImpl;

    /**
     * Returns null rather than an empty root when the query yields null or no tickets, so callers
     * must check for null before serializing. The parameters go straight to the query, which
     * decides how filtrarProduto and produto narrow the result. Once at least one ticket is found,
     * empresa must have a person with a complement, because its CNPJ is read without null checks.
     */
    public Element exportarTicketFiscal(Empresa empresa, Date dataInicial, Date dataFinal, Short filtrarProduto, Produto produto) {
        List<TicketFiscal> listTicketFiscal = serviceTicketFiscalImpl.pesquisarTicketFiscalDataFechamentoProduto(empresa, dataInicial, dataFinal, filtrarProduto, produto);
        if (listTicketFiscal != null && !listTicketFiscal.isEmpty()) {
            Element fenreVioErp = new Element("TOUCH_COMP_ERP");
            fenreVioErp.addContent(new Element("CNPJ").setText(empresa.getPessoa().getComplemento().getCnpj()));
            // addContent with a list appends every TICKET_FISCAL after CNPJ, in the order the
            // query returned the tickets.
            fenreVioErp.addContent(criarXmlTicketFiscal(listTicketFiscal));
            return fenreVioErp;
        }
        return null;
    }

    /**
     * Builds one TICKET_FISCAL element per ticket and keeps the input order; the caller adds the
     * returned list to the root as a whole.
     */
    private List<Element> criarXmlTicketFiscal(List<TicketFiscal> listTicketFiscal) {
        List<Element> listElement = new ArrayList<>();
        for (TicketFiscal ticketFiscal : listTicketFiscal) {
            listElement.add(criarTicketFiscal(ticketFiscal));
        }
        return listElement;
    }

    /**
     * Children are written in a fixed order that the XML consumer sees as is, so inserting a field
     * shifts every later sibling. Free-text values go through ToolString.clearSpecialCharacXML,
     * while codes, plates, series and numbers are written raw. Status, numero, the weights and
     * infManualPeso have toString called directly, so they must be non-null. The objects reached
     * by chained getters (client, carrier, product, colour grid, lot, stock centre) must all be
     * present.
     */
    private Element criarTicketFiscal(TicketFiscal ticketFiscal) {
        Element elementTicketFiscal = new Element("TICKET_FISCAL");
        elementTicketFiscal.addContent(new Element("STATUS").setText(ticketFiscal.getStatus().toString()));
        elementTicketFiscal.addContent(new Element("SERIE").setText(ticketFiscal.getSerie()));
        elementTicketFiscal.addContent(new Element("NUMERO").setText(ticketFiscal.getNumero().toString()));
        // Both dates use day/month/year with 24-hour time to the second; the driver dates below
        // use the same pattern.
        elementTicketFiscal.addContent(new Element("DATA_ABERTURA").setText(ToolDate.dateToStr(ticketFiscal.getDataAbertura(), "dd/MM/yyyy HH:mm:ss")));
        elementTicketFiscal.addContent(new Element("DATA_FECHAMENTO").setText(ToolDate.dateToStr(ticketFiscal.getDataFechamento(), "dd/MM/yyyy HH:mm:ss")));
        elementTicketFiscal.addContent(new Element("CNPJ_CLIENTE").setText(ticketFiscal.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj()));
        // Inserts zero or more PEDIDO elements here, between CNPJ_CLIENTE and PESO_VEICULO; a
        // ticket with no linked orders simply has none.
        elementTicketFiscal.addContent(criarPedido(ticketFiscal));
        elementTicketFiscal.addContent(new Element("PESO_VEICULO").setText(ticketFiscal.getPesoVeiculo().toString()));
        elementTicketFiscal.addContent(new Element("PESO_ESTIMADO").setText(ticketFiscal.getPesoEstimado().toString()));
        elementTicketFiscal.addContent(new Element("PESO_LIQUIDO_ESTIMADO").setText(ticketFiscal.getPesoLiquidoEstimado().toString()));
        elementTicketFiscal.addContent(new Element("PESO_TOTAL").setText(ticketFiscal.getPesoTotal().toString()));
        elementTicketFiscal.addContent(new Element("PESO_LIQUIDO_TOTAL").setText(ticketFiscal.getPesoLiquidoTotal().toString()));
        elementTicketFiscal.addContent(new Element("INFORMAR_MANUAL_PESO").setText(ticketFiscal.getInfManualPeso().toString()));
        elementTicketFiscal.addContent(new Element("MOTIVO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotivoManualPeso())));
        elementTicketFiscal.addContent(criarTransportador(ticketFiscal));
        // The driver is optional. When it is absent the MOTORISTA block is left out entirely and
        // PLACA directly follows TRANSPORTADOR. The carrier has no such check and is always
        // written.
        if (ticketFiscal.getMotorista() != null) {
            elementTicketFiscal.addContent(criarMotorista(ticketFiscal));
        }
        elementTicketFiscal.addContent(new Element("PLACA").setText(ticketFiscal.getPlaca()));
        elementTicketFiscal.addContent(new Element("PLACA_CARRETA").setText(ticketFiscal.getPlacaCarreta()));
        elementTicketFiscal.addContent(new Element("CODIGO_AUXILIAR_PRODUTO").setText(ticketFiscal.getProduto().getCodigoAuxiliar()));
        elementTicketFiscal.addContent(new Element("GRADE_COR").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getGradeCor().getCor().getNome())));
        elementTicketFiscal.addContent(new Element("LOTE_FABRICACAO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getLoteFabricacao().getLoteFabricacao())));
        elementTicketFiscal.addContent(new Element("CENTRO_ESTOQUE").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getCentroEstoque().getDescricao())));
        elementTicketFiscal.addContent(new Element("OBSERVACAO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getObservacoes())));
        // Billing observation blocks come last, one OBSERVACAO_FATURAMENTO per entry.
        elementTicketFiscal.addContent(criarObservacaoFaturamento(ticketFiscal));
        return elementTicketFiscal;
    }

    /**
     * Each PedidoTicketFiscal linked to the ticket becomes a PEDIDO holding only the client order
     * number of its Pedido. The collection is iterated directly, so it must be non-null. An empty
     * collection yields an empty list and adds no children.
     */
    private List<Element> criarPedido(TicketFiscal ticketFiscal) {
        List<Element> listElement = new ArrayList<>();
        for (PedidoTicketFiscal pedidoTicketFiscal : ticketFiscal.getPedidoTicketFiscal()) {
            Element elementObservacaoFaturamento = new Element("PEDIDO");
            elementObservacaoFaturamento.addContent(new Element("NUMERO_PEDIDO_CLIENTE").setText(pedidoTicketFiscal.getPedido().getNrPedidoCliente()));
            listElement.add(elementObservacaoFaturamento);
        }
        return listElement;
    }

    /**
     * Builds TRANSPORTADOR from the carrier's person in this order: names and contact, then the
     * fiscal complement (CNPJ/CPF, person type, state registration, taxpayer flag), then the
     * address ending with the full IBGE city code. Text fields are cleaned for XML, while
     * identifiers, CEP and house number are written unchanged. tipoPessoa and contribuinteEstado
     * are converted with toString, so they must be set.
     */
    private Element criarTransportador(TicketFiscal ticketFiscal) {
        Element elementTransportador = new Element("TRANSPORTADOR");
        elementTransportador.addContent(new Element("NOME").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getNome())));
        elementTransportador.addContent(new Element("NOME_FANTASIA").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getNomeFantasia())));
        elementTransportador.addContent(new Element("CONTATO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getPessoaContato())));
        elementTransportador.addContent(new Element("CNPJ_CPF").setText(ticketFiscal.getTransportador().getPessoa().getComplemento().getCnpj()));
        elementTransportador.addContent(new Element("TIPO_PESSOA_COMPLEMENTO").setText(ticketFiscal.getTransportador().getPessoa().getComplemento().getTipoPessoa().toString()));
        elementTransportador.addContent(new Element("INSCRICAO_ESTADUAL").setText(ticketFiscal.getTransportador().getPessoa().getComplemento().getInscEst()));
        elementTransportador.addContent(new Element("CONTRIBUINTE_ESTADO").setText(ticketFiscal.getTransportador().getPessoa().getComplemento().getContribuinteEstado().toString()));
        elementTransportador.addContent(new Element("CEP").setText(ticketFiscal.getTransportador().getPessoa().getEndereco().getCep()));
        elementTransportador.addContent(new Element("LOGRADOURO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getEndereco().getLogradouro())));
        elementTransportador.addContent(new Element("NUMERO").setText(ticketFiscal.getTransportador().getPessoa().getEndereco().getNumero()));
        elementTransportador.addContent(new Element("BAIRRO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getEndereco().getBairro())));
        elementTransportador.addContent(new Element("CODIGO_IBGE").setText(ticketFiscal.getTransportador().getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        elementTransportador.addContent(new Element("COMPLEMENTO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getTransportador().getPessoa().getEndereco().getComplemento())));
        return elementTransportador;
    }

    /**
     * Repeats criarTransportador's person and address fields under MOTORISTA, then appends the
     * driver data. That data is blood type, ASO expiry, own-driver flag, licence number, issue
     * date, issuing state acronym, registration number, expiry date and category. It is only
     * called when getMotorista() is non-null. The licence state and motoristaProprio are
     * dereferenced directly, so they must be set as well.
     */
    private Element criarMotorista(TicketFiscal ticketFiscal) {
        Element elementMotorista = new Element("MOTORISTA");
        elementMotorista.addContent(new Element("NOME").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getNome())));
        elementMotorista.addContent(new Element("NOME_FANTASIA").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getNomeFantasia())));
        elementMotorista.addContent(new Element("CONTATO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getPessoaContato())));
        elementMotorista.addContent(new Element("CNPJ_CPF").setText(ticketFiscal.getMotorista().getPessoa().getComplemento().getCnpj()));
        elementMotorista.addContent(new Element("TIPO_PESSOA_COMPLEMENTO").setText(ticketFiscal.getMotorista().getPessoa().getComplemento().getTipoPessoa().toString()));
        elementMotorista.addContent(new Element("INSCRICAO_ESTADUAL").setText(ticketFiscal.getMotorista().getPessoa().getComplemento().getInscEst()));
        elementMotorista.addContent(new Element("CONTRIBUINTE_ESTADO").setText(ticketFiscal.getMotorista().getPessoa().getComplemento().getContribuinteEstado().toString()));
        elementMotorista.addContent(new Element("CEP").setText(ticketFiscal.getMotorista().getPessoa().getEndereco().getCep()));
        elementMotorista.addContent(new Element("LOGRADOURO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getEndereco().getLogradouro())));
        elementMotorista.addContent(new Element("NUMERO").setText(ticketFiscal.getMotorista().getPessoa().getEndereco().getNumero()));
        elementMotorista.addContent(new Element("BAIRRO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getEndereco().getBairro())));
        elementMotorista.addContent(new Element("CODIGO_IBGE").setText(ticketFiscal.getMotorista().getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        elementMotorista.addContent(new Element("COMPLEMENTO").setText(ToolString.clearSpecialCharacXML(ticketFiscal.getMotorista().getPessoa().getEndereco().getComplemento())));
        elementMotorista.addContent(new Element("TIPO_SANGUINEO").setText(ticketFiscal.getMotorista().getTipoSanguineo()));
        elementMotorista.addContent(new Element("DATA_VENCIMENTO_ASO").setText(ToolDate.dateToStr(ticketFiscal.getMotorista().getDataVencimentoASO(), "dd/MM/yyyy HH:mm:ss")));
        elementMotorista.addContent(new Element("MOTORISTA_PROPRIA").setText(ticketFiscal.getMotorista().getMotoristaProprio().toString()));
        elementMotorista.addContent(new Element("NUMERO_CNH").setText(ticketFiscal.getMotorista().getNumeroCNH()));
        elementMotorista.addContent(new Element("DATA_EMISSAO_CNH").setText(ToolDate.dateToStr(ticketFiscal.getMotorista().getDataEmissaoCNH(), "dd/MM/yyyy HH:mm:ss")));
        elementMotorista.addContent(new Element("UNIDADE_FEDERATIVA_CNH").setText(ticketFiscal.getMotorista().getUnidadeFederativaCNH().getSigla()));
        elementMotorista.addContent(new Element("NUMERO_REGISTRO").setText(ticketFiscal.getMotorista().getNumeroRegistroCNH()));
        elementMotorista.addContent(new Element("DATA_VENCIMENTO_CNH").setText(ToolDate.dateToStr(ticketFiscal.getMotorista().getDataVencimentoCNH(), "dd/MM/yyyy HH:mm:ss")));
        elementMotorista.addContent(new Element("CATEGORIA").setText(ticketFiscal.getMotorista().getCategoriaCNH()));
        return elementMotorista;
    }

    /**
     * Follows the same pattern as criarPedido: one OBSERVACAO_FATURAMENTO per ObsTicketFiscal with
     * its cleaned content, and nothing for an empty collection.
     */
    private List<Element> criarObservacaoFaturamento(TicketFiscal ticketFiscal) {
        List<Element> listElement = new ArrayList<>();
        for (ObsTicketFiscal obsTicketFiscal : ticketFiscal.getObsTicketFiscal()) {
            Element elementObservacaoFaturamento = new Element("OBSERVACAO_FATURAMENTO");
            elementObservacaoFaturamento.addContent(new Element("CONTEUDO").setText(ToolString.clearSpecialCharacXML(obsTicketFiscal.getConteudo())));
            listElement.add(elementObservacaoFaturamento);
        }
        return listElement;
    }

}
