/*
 * Moves incoming entry tickets, with their weights, vehicle and driver data, between installations
 * as XML. Export queries a company's tickets in a date range. It builds a TOUCH_COMP_ERP element
 * holding the company CNPJ and one TICKET_FISCAL_ENTRADA element per ticket, each nesting
 * FORNECEDOR and TRANSPORTADOR blocks. Import parses a file with that layout and rejects it if its
 * CNPJ differs from the logged company. It skips tickets already present or whose product, grade
 * color, lot or stock center can't be found, writing the reason to the caller's StringBuilder, and
 * hands the rest to the ticket service in one saveOrUpdate call. During import, supplier, carrier,
 * person and category records are looked up by document or name and created when missing.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscalterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class UtilExportarImportarTicketFiscalEntrada {

    /**
     * Each service is fetched once from Context when the class is initialized and is then shared
     * by every static call, so the context must be able to supply them before this class is first
     * used.
     */
    private static final ServiceTicketFiscalTerceirosImpl serviceTicketFiscalTerceirosImpl = Context.get(ServiceTicketFiscalTerceirosImpl.class);
    private static final ServiceFornecedorImpl serviceFornecedorImpl = Context.get(ServiceFornecedorImpl.class);
    private static final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl = Context.get(ServiceUnidadeFatFornecedorImpl.class);
    private static final ServiceTransportadorImpl serviceTransportadorImpl = Context.get(ServiceTransportadorImpl.class);
    private static final ServicePessoaImpl servicePessoaImpl = Context.get(ServicePessoaImpl.class);
    private static final ServiceCidadeImpl serviceCidadeImpl = Context.get(ServiceCidadeImpl.class);
    private static final ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl = Context.get(ServiceCategoriaPessoaImpl.class);
    private static final ServiceProdutoImpl serviceProdutoImpl = Context.get(ServiceProdutoImpl.class);
    private static final ServiceGradeCorImpl serviceGradeCorImpl = Context.get(ServiceGradeCorImpl.class);
    private static final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl = Context.get(ServiceLoteFabricacaoImpl.class);
    private static final ServiceCentroEstoqueImpl serviceCentroEstoqueImpl = Context.get(ServiceCentroEstoqueImpl.class);

    /**
     * Returns null, not an empty element, when the query returns null or finds no tickets, so
     * callers must check for null before writing the result. The company's CNPJ is written as the
     * first child because importarTicketFiscalEntrada compares it against the importing company.
     */
    static Element exportarTicketFiscalEntrada(Empresa empresa, Date dataInicial, Date dataFinal) {
        List<TicketFiscalTerceiros> listTicketFiscalEntrada = serviceTicketFiscalTerceirosImpl.pesquisarTicketFiscalEntradaDataTicket(empresa, dataInicial, dataFinal);
        if ((listTicketFiscalEntrada != null) && (!listTicketFiscalEntrada.isEmpty())) {
            Element fenreVioErp = new Element("TOUCH_COMP_ERP");
            fenreVioErp.addContent(new Element("CNPJ").setText(empresa.getPessoa().getComplemento().getCnpj()));
            fenreVioErp.addContent(criarXmlTicketFiscalEntrada(listTicketFiscalEntrada));
            return fenreVioErp;
        }
        return null;
    }

    /**
     * Keeps the query's order: one TICKET_FISCAL_ENTRADA element per ticket, which the caller then
     * adds to the root.
     */
    private static List<Element> criarXmlTicketFiscalEntrada(List<TicketFiscalTerceiros> listTicketFiscalEntrada) {
        List<Element> listElement = new ArrayList<Element>();
        for (TicketFiscalTerceiros ticketFiscalEntrada : listTicketFiscalEntrada) {
            listElement.add(criarTicketFiscalEntrada(ticketFiscalEntrada));
        }
        return listElement;
    }

    /**
     * Every number is written with toString and read back on import with Short.valueOf,
     * Long.valueOf or Double.valueOf, so the text must stay parseable. For example, a gross weight
     * of 12500.0 is written as 12500.0 and 1.0E7 as 1.0E7, and Double.valueOf reads both back
     * unchanged. Any null along a getter chain, such as a ticket with no grade color, lot or stock
     * center, throws NullPointerException and stops the whole export.
     */
    private static Element criarTicketFiscalEntrada(TicketFiscalTerceiros ticketFiscalEntrada) {
        Element elementTicketFiscal = new Element("TICKET_FISCAL_ENTRADA");
        // Import parses STATUS with Short.valueOf, so this text must be a plain integer in the
        // short range.
        elementTicketFiscal.addContent(new Element("STATUS").setText(ticketFiscalEntrada.getStatus().toString()));
        elementTicketFiscal.addContent(criarFornecedor(ticketFiscalEntrada));
        elementTicketFiscal.addContent(criarTransportador(ticketFiscalEntrada));
        elementTicketFiscal.addContent(new Element("PLACA").setText(ticketFiscalEntrada.getPlaca()));
        // Free-text fields go through ToolString.clearSpecialCharacXML; identifiers such as PLACA,
        // CPF_MOTORISTA and the CNPJ fields are written as stored.
        elementTicketFiscal.addContent(new Element("NOME_MOTORISTA").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getNomeMotorista())));
        elementTicketFiscal.addContent(new Element("CPF_MOTORISTA").setText(ticketFiscalEntrada.getCpfMotorista()));
        elementTicketFiscal.addContent(new Element("NUMERO").setText(ticketFiscalEntrada.getNumero().toString()));
        // Date and hour are stored apart but exported as one value with this pattern. Import
        // parses the same pattern and sets both date and hour from the single result, so the two
        // patterns must stay identical.
        elementTicketFiscal.addContent(new Element("DATA_TICKET").setText(ToolDate.dateToStr(ToolDate.mergeDateWithHour(
                ticketFiscalEntrada.getDataTicket(), ticketFiscalEntrada.getHoraTicket()), "dd/MM/yyyy HH:mm:ss")));
        // The product is exported by its auxiliary code only, because import looks the product up
        // by that code and never creates it.
        elementTicketFiscal.addContent(new Element("CODIGO_AUXILIAR_PRODUTO").setText(ticketFiscalEntrada.getProduto().getCodigoAuxiliar()));
        elementTicketFiscal.addContent(new Element("VALOR_PRECO_MEDIO_UNITARIO").setText(ticketFiscalEntrada.getValorPrecoMedio().toString()));
        // Grade color, lot and stock center are exported by name and must already exist on import:
        // grade color and lot are searched within the product, the stock center by name alone.
        elementTicketFiscal.addContent(new Element("GRADE_COR").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getGradeCor().getCor().getNome())));
        elementTicketFiscal.addContent(new Element("LOTE_FABRICACAO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getLoteFabricacao().getLoteFabricacao())));
        elementTicketFiscal.addContent(new Element("CENTRO_ESTOQUE").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getCentroEstoque().getDescricao())));
        elementTicketFiscal.addContent(new Element("PESO_BRUTO").setText(ticketFiscalEntrada.getPesoBruto().toString()));
        elementTicketFiscal.addContent(new Element("PESO_LIQUIDO").setText(ticketFiscalEntrada.getPesoLiquido().toString()));
        elementTicketFiscal.addContent(new Element("PESO_BRUTO_BALANCA").setText(ticketFiscalEntrada.getPesoBrutoBalanca().toString()));
        elementTicketFiscal.addContent(new Element("PESO_TARA_BALANCA").setText(ticketFiscalEntrada.getPesoTara().toString()));
        elementTicketFiscal.addContent(new Element("PESO_LIQUIDO_BALANCA").setText(ticketFiscalEntrada.getPesoLiquidoBalanca().toString()));
        elementTicketFiscal.addContent(new Element("INFORMAR_MANUAL_PESO_TARA_TOTAL").setText(ticketFiscalEntrada.getInfManualPeso().toString()));
        elementTicketFiscal.addContent(new Element("MOTIVO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getMotivoManualPeso())));
        elementTicketFiscal.addContent(new Element("OBSERVACAO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getObservacao())));

        return elementTicketFiscal;
    }

    /**
     * Writes the supplier's Pessoa data, reached through the ticket's billing unit, in the layout
     * pesquisarCriarFornecedor reads. On import, CNPJ_CPF is the key both for detecting already
     * imported tickets and for finding an existing supplier.
     */
    private static Element criarFornecedor(TicketFiscalTerceiros ticketFiscalEntrada) {
        Element elementFornecedor = new Element("FORNECEDOR");
        elementFornecedor.addContent(new Element("NOME").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome())));
        elementFornecedor.addContent(new Element("NOME_FANTASIA").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNomeFantasia())));
        elementFornecedor.addContent(new Element("CONTATO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getPessoaContato())));
        elementFornecedor.addContent(new Element("CNPJ_CPF").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj()));
        elementFornecedor.addContent(new Element("TIPO_PESSOA_COMPLEMENTO").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getTipoPessoa().toString()));
        elementFornecedor.addContent(new Element("INSCRICAO_ESTADUAL").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getInscEst()));
        elementFornecedor.addContent(new Element("CONTRIBUINTE_ESTADO").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getContribuinteEstado().toString()));
        elementFornecedor.addContent(new Element("CEP").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getCep()));
        elementFornecedor.addContent(new Element("LOGRADOURO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getLogradouro())));
        elementFornecedor.addContent(new Element("NUMERO").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getNumero()));
        elementFornecedor.addContent(new Element("BAIRRO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getBairro())));
        elementFornecedor.addContent(new Element("CODIGO_IBGE").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        elementFornecedor.addContent(new Element("COMPLEMENTO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getComplemento())));
        // TIPO, TIPO_PESSOA_COMPLEMENTO and CONTRIBUINTE_ESTADO are read back with Short.valueOf,
        // so their toString text must be a short integer.
        elementFornecedor.addContent(new Element("TIPO").setText(ticketFiscalEntrada.getUnidadeFatFornecedor().getFornecedor().getTipo().toString()));
        // The category comes from the billing unit, not the supplier. On import it is set on a
        // newly created supplier and copied from there to the new unit.
        elementFornecedor.addContent(new Element("CATEGORIA_PESSOA").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getUnidadeFatFornecedor().getCategoriaPessoa().getDescricao())));

        return elementFornecedor;
    }

    /**
     * Same person and address layout as criarFornecedor but without TIPO and CATEGORIA_PESSOA,
     * matching what pesquisarCriarTransportador reads.
     */
    private static Element criarTransportador(TicketFiscalTerceiros ticketFiscalEntrada) {
        Element elementTransportador = new Element("TRANSPORTADOR");
        elementTransportador.addContent(new Element("NOME").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getNome())));
        elementTransportador.addContent(new Element("NOME_FANTASIA").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getNomeFantasia())));
        elementTransportador.addContent(new Element("CONTATO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getPessoaContato())));
        elementTransportador.addContent(new Element("CNPJ_CPF").setText(ticketFiscalEntrada.getTransportador().getPessoa().getComplemento().getCnpj()));
        elementTransportador.addContent(new Element("TIPO_PESSOA_COMPLEMENTO").setText(ticketFiscalEntrada.getTransportador().getPessoa().getComplemento().getTipoPessoa().toString()));
        elementTransportador.addContent(new Element("INSCRICAO_ESTADUAL").setText(ticketFiscalEntrada.getTransportador().getPessoa().getComplemento().getInscEst()));
        elementTransportador.addContent(new Element("CONTRIBUINTE_ESTADO").setText(ticketFiscalEntrada.getTransportador().getPessoa().getComplemento().getContribuinteEstado().toString()));
        elementTransportador.addContent(new Element("CEP").setText(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getCep()));
        elementTransportador.addContent(new Element("LOGRADOURO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getLogradouro())));
        elementTransportador.addContent(new Element("NUMERO").setText(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getNumero()));
        elementTransportador.addContent(new Element("BAIRRO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getBairro())));
        elementTransportador.addContent(new Element("CODIGO_IBGE").setText(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        elementTransportador.addContent(new Element("COMPLEMENTO").setText(ToolString.clearSpecialCharacXML(ticketFiscalEntrada.getTransportador().getPessoa().getEndereco().getComplemento())));

        return elementTransportador;
    }

    /**
     * Steps run in a fixed order: parse, check the company CNPJ, build each ticket, then save the
     * whole list in one call, so a CNPJ mismatch throws before anything is looked up or created.
     * Messages for skipped tickets are appended to s for the caller. Suppliers, carriers, persons
     * and categories are passed to saveOrUpdate while each ticket is built. They are therefore
     * handled even when that ticket is later skipped, or when a later ticket makes the import
     * throw, for example with a NumberFormatException on a bad number.
     */
    static List<TicketFiscalTerceiros> importarTicketFiscalEntrada(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, File file, StringBuilder s) throws IOException, JDOMException, Exception {
        List<TicketFiscalTerceiros> listTicketFiscalEntrada = new ArrayList<TicketFiscalTerceiros>();
        Element e = converterArquivo(file);
        validarDadosTicketFiscalEntrada(empresa, e);
        // Only direct children named TICKET_FISCAL_ENTRADA are processed; other children of the
        // root, CNPJ included, are ignored here.
        for (Element elementTicketFiscalEntrada : e.getChildren("TICKET_FISCAL_ENTRADA")) {
            buscarCamposTicketFiscalEntrada(empresa, opcoesTicketFiscal, s, listTicketFiscalEntrada, elementTicketFiscalEntrada);
        }
        // Tickets skipped above are not in the list at all, so they never reach this call.
        return serviceTicketFiscalTerceirosImpl.saveOrUpdate(listTicketFiscalEntrada);
    }

    private static Element converterArquivo(File file) throws IOException, JDOMException {
        SAXBuilder sb = new SAXBuilder();
        // arquivo vem de fora: nao aceita DOCTYPE nem expande entidades
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        sb.setExpandEntities(false);
        Document d = sb.build(file);
        // The root's name is not checked; import relies only on its CNPJ and TICKET_FISCAL_ENTRADA
        // children.
        return d.getRootElement();
    }

    private static void validarDadosTicketFiscalEntrada(Empresa empresa, Element e) throws Exception {
        // A file without a CNPJ element gives null from getChildText, and that null is what gets
        // compared and placed in the message.
        if (!ToolMethods.isEquals(empresa.getPessoa().getComplemento().getCnpj(), e.getChildText("CNPJ"))) {
            throw new Exception("A empresa logada é diferente do CNPJ " + e.getChildText("CNPJ") + " a ser importado!");
        }
    }

    /**
     * All fields are parsed before the duplicate check, so a malformed number fails the import
     * even for a ticket that would be skipped as already imported. A missing numeric element makes
     * Short.valueOf or Long.valueOf throw NumberFormatException and Double.valueOf throw
     * NullPointerException; neither is caught here.
     */
    private static void buscarCamposTicketFiscalEntrada(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, StringBuilder s, List<TicketFiscalTerceiros> listTicketFiscalEntrada, Element elementTicketFiscalEntrada) {
        Short status = Short.valueOf(elementTicketFiscalEntrada.getChildText("STATUS"));
        Element elementFornecedor = elementTicketFiscalEntrada.getChild("FORNECEDOR");
        Element elementTransportador = elementTicketFiscalEntrada.getChild("TRANSPORTADOR");
        String placa = elementTicketFiscalEntrada.getChildText("PLACA");
        String nomeMotorista = elementTicketFiscalEntrada.getChildText("NOME_MOTORISTA");
        String cpfMotorista = elementTicketFiscalEntrada.getChildText("CPF_MOTORISTA");
        Long numero = Long.valueOf(elementTicketFiscalEntrada.getChildText("NUMERO"));
        Date dataTicket = ToolDate.strToDate(elementTicketFiscalEntrada.getChildText("DATA_TICKET"), "dd/MM/yyyy HH:mm:ss");
        String codigoAuxiliarProduto = elementTicketFiscalEntrada.getChildText("CODIGO_AUXILIAR_PRODUTO");
        Double valorPrecoMedioUnitario = Double.valueOf(elementTicketFiscalEntrada.getChildText("VALOR_PRECO_MEDIO_UNITARIO"));
        String gradeCor = elementTicketFiscalEntrada.getChildText("GRADE_COR");
        String loteFabricacao = elementTicketFiscalEntrada.getChildText("LOTE_FABRICACAO");
        String centroEstoque = elementTicketFiscalEntrada.getChildText("CENTRO_ESTOQUE");
        Double pesoBruto = Double.valueOf(elementTicketFiscalEntrada.getChildText("PESO_BRUTO"));
        Double pesoLiquido = Double.valueOf(elementTicketFiscalEntrada.getChildText("PESO_LIQUIDO"));
        Double pesoBrutoBalanca = Double.valueOf(elementTicketFiscalEntrada.getChildText("PESO_BRUTO_BALANCA"));
        Double pesoTaraBalanca = Double.valueOf(elementTicketFiscalEntrada.getChildText("PESO_TARA_BALANCA"));
        Double pesoLiquidoBalanca = Double.valueOf(elementTicketFiscalEntrada.getChildText("PESO_LIQUIDO_BALANCA"));
        Short informarManualPesoTaraTotal = Short.valueOf(elementTicketFiscalEntrada.getChildText("INFORMAR_MANUAL_PESO_TARA_TOTAL"));
        String motivo = elementTicketFiscalEntrada.getChildText("MOTIVO");
        String observacao = elementTicketFiscalEntrada.getChildText("OBSERVACAO");
        // A ticket already stored is skipped with a message rather than failing the import.
        if (validarExisteTicketFiscalEntrada(empresa, elementFornecedor, numero, s)) {
            criarTicketFiscalEntrada(empresa, opcoesTicketFiscal, s, listTicketFiscalEntrada, status, elementFornecedor, elementTransportador
                    , placa, nomeMotorista, cpfMotorista,
                    numero, dataTicket, codigoAuxiliarProduto, valorPrecoMedioUnitario, gradeCor, loteFabricacao,
                    centroEstoque, pesoBruto, pesoLiquido, pesoBrutoBalanca, pesoTaraBalanca,
                    pesoLiquidoBalanca, informarManualPesoTaraTotal, motivo, observacao);
        }
    }

    /**
     * The duplicate key is the company, the supplier's CNPJ/CPF and the ticket number: a ticket
     * numbered 42 is skipped if that supplier document and number 42 already exist for the
     * company. Tickets collected from this file are saved only at the end of the import, so this
     * lookup runs before any of them is stored.
     */
    private static boolean validarExisteTicketFiscalEntrada(Empresa empresa, Element elementFornecedor, Long numero, StringBuilder s) {
        String cnpjCpf = elementFornecedor.getChildText("CNPJ_CPF");
        TicketFiscalTerceiros t = serviceTicketFiscalTerceirosImpl.pesquisarTicketFiscalEntradaEmpresaCnpjFornecedorNumero(empresa, cnpjCpf, numero);
        if (t != null) {
            s.append("Ticket Fiscal de Entrada com CNPJ Fornecedor: ").append(cnpjCpf).append(" Número: ").append(numero).append(" já importado!\n");
            return false;
        }
        return true;
    }

    private static void criarTicketFiscalEntrada(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, StringBuilder s, List<TicketFiscalTerceiros> listTicketFiscalEntrada,
                                                 Short status, Element elementFornecedor, Element elementTransportador, String placa, String nomeMotorista,
                                                 String cpfMotorista, Long numero, Date dataTicket, String codigoAuxiliarProduto, Double valorPrecoMedioUnitario,
                                                 String gradeCor, String loteFabricacao, String centroEstoque, Double pesoBruto, Double pesoLiquido,
                                                 Double pesoBrutoBalanca, Double pesoTaraBalanca, Double pesoLiquidoBalanca, Short informarManualPesoTaraTotal,
                                                 String motivo, String observacao) {
        // Builds one ticket and adds it to the list only when every lookup succeeds; each early
        // return leaves it out and records the reason in s.
        TicketFiscalTerceiros t = new TicketFiscalTerceiros();
        t.setEmpresa(empresa);
        t.setDataCadastro(new Date());
        t.setStatus(status);
        // Whether the ticket moves stock comes from the local ticket options, not from the file.
        t.setMovimentarEstoque(opcoesTicketFiscal.getMovimentarEstoqueTicketEnt());
        // Supplier and carrier are resolved, and created when missing, before the product check,
        // so they are handled even when the ticket is then dropped for a missing product, grade
        // color, lot or stock center.
        t.setUnidadeFatFornecedor(pesquisarCriarFornecedor(empresa, elementFornecedor));
        t.setTransportador(pesquisarCriarTransportador(empresa, elementTransportador));
        t.setPlaca(placa);
        t.setNomeMotorista(nomeMotorista);
        t.setCpfMotorista(cpfMotorista);
        t.setNumero(numero);
        // The manually informed number is set to the same value as the ticket number.
        t.setNumeroInfManual(numero);
        t.setDataTicket(dataTicket);
        // Both fields receive the merged date and time parsed from DATA_TICKET.
        t.setHoraTicket(dataTicket);
        // The product must be resolved first because the grade color and lot lookups below are
        // scoped to it.
        t.setProduto(serviceProdutoImpl.getByCodigoAuxiliar(codigoAuxiliarProduto));
        if (t.getProduto() == null) {
            s.append("Não foi encontrado Produto cadastrado com o Código Auxiliar ").append(codigoAuxiliarProduto).append("!\n");
            return;
        } 
        // The average unit price is taken from the file as exported, not recalculated.
        t.setValorPrecoMedio(valorPrecoMedioUnitario);
        t.setGradeCor(serviceGradeCorImpl.getGradeCorProdutoNome(t.getProduto(), gradeCor));
        if (t.getGradeCor() == null) {
            s.append("Não foi encontrado Grade Cor cadastrado com o Nome ").append(gradeCor).append(" para o Produto ").append(t.getProduto().getNome()).append("!\n");
            return;
        } 
        t.setLoteFabricacao(serviceLoteFabricacaoImpl.findLoteFabricacao(t.getProduto(), loteFabricacao));
        if (t.getLoteFabricacao() == null) {
            s.append("Não foi encontrado Lote Fabricação cadastrado com o Nome ").append(loteFabricacao).append(" para o Produto ").append(t.getProduto().getNome()).append("!\n");
            return;
        } 
        t.setCentroEstoque(serviceCentroEstoqueImpl.getCentroEstoqueNome(centroEstoque));
        if (t.getCentroEstoque() == null) {
            s.append("Não foi encontrado Centro Estoque cadastrado com o Nome ").append(centroEstoque).append("!\n");
            return;
        } 
        // Weights are copied as read; no consistency between gross, tare and net is checked here.
        t.setPesoBruto(pesoBruto);
        t.setPesoLiquido(pesoLiquido);
        t.setPesoBrutoBalanca(pesoBrutoBalanca);
        t.setPesoTara(pesoTaraBalanca);
        t.setPesoLiquidoBalanca(pesoLiquidoBalanca);
        t.setInfManualPeso(informarManualPesoTaraTotal);
        t.setMotivoManualPeso(motivo);
        t.setObservacao(observacao);
        listTicketFiscalEntrada.add(t);
    }

    /**
     * Reads the FORNECEDOR block written by the export's criarFornecedor. TIPO_PESSOA_COMPLEMENTO,
     * CONTRIBUINTE_ESTADO and TIPO must be present and numeric, or Short.valueOf throws.
     */
    private static UnidadeFatFornecedor pesquisarCriarFornecedor(Empresa empresa, Element elementFornecedor) {
        String nome = elementFornecedor.getChildText("NOME");
        String nomeFantasia = elementFornecedor.getChildText("NOME_FANTASIA");
        String contato = elementFornecedor.getChildText("CONTATO");
        String cnpjCpf = elementFornecedor.getChildText("CNPJ_CPF");
        Short tipoPessoaComplemento = Short.valueOf(elementFornecedor.getChildText("TIPO_PESSOA_COMPLEMENTO"));
        String inscricaoEstadual = elementFornecedor.getChildText("INSCRICAO_ESTADUAL");
        Short contribuinteEstado = Short.valueOf(elementFornecedor.getChildText("CONTRIBUINTE_ESTADO"));
        String cep = elementFornecedor.getChildText("CEP");
        String logradouro = elementFornecedor.getChildText("LOGRADOURO");
        String numero = elementFornecedor.getChildText("NUMERO");
        String bairro = elementFornecedor.getChildText("BAIRRO");
        String codigoIbge = elementFornecedor.getChildText("CODIGO_IBGE");
        String complemento = elementFornecedor.getChildText("COMPLEMENTO");
        Short tipo = Short.valueOf(elementFornecedor.getChildText("TIPO"));
        String categoriaPessoa = elementFornecedor.getChildText("CATEGORIA_PESSOA");

        return criarFornecedor(empresa, nome, nomeFantasia, contato,
                cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado,
                cep, logradouro, numero, bairro, codigoIbge, complemento,
                tipo, categoriaPessoa);
    }

    private static UnidadeFatFornecedor criarFornecedor(Empresa empresa, String nome, String nomeFantasia, String contato, String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado, String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento, Short tipo, String categoriaPessoa) {
        // An existing billing unit found by CNPJ/CPF is reused as is, and the file's supplier data
        // is not applied to it.
        UnidadeFatFornecedor unidadeFatFornecedor = serviceUnidadeFatFornecedorImpl.getFirstByCnpjCPF(cnpjCpf);
        if (unidadeFatFornecedor == null) {
            Fornecedor fornecedor = new Fornecedor();
            // The person and category must be set before criarUnidadeFatFornecedor, which copies
            // both from the supplier into the new unit.
            fornecedor.setPessoa(criarFornecedorTransportadorPessoa(nome, nomeFantasia, contato, cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado, cep, logradouro, numero, bairro, codigoIbge, complemento));
            fornecedor.setEmpresa(empresa);
            fornecedor.setDataCadastro(new Date());
            fornecedor.setTipo(tipo);
            fornecedor.setCategoriaPessoa(criarCategoriaPessoa(empresa, categoriaPessoa));
            fornecedor.setUnidadesFatForn(criarUnidadeFatFornecedor(fornecedor));
            fornecedor = serviceFornecedorImpl.saveOrUpdate(fornecedor);
            // Takes the first unit of the returned supplier, which is the single default unit
            // built by criarUnidadeFatFornecedor.
            unidadeFatFornecedor = fornecedor.getUnidadesFatForn().get(0);
        }
        // Both a reused unit and a newly created one go through saveOrUpdate before being set on
        // the ticket.
        return serviceUnidadeFatFornecedorImpl.saveOrUpdate(unidadeFatFornecedor);
    }

    /**
     * Reads the TRANSPORTADOR block; its two numeric fields must be present and be short integers.
     */
    private static Transportador pesquisarCriarTransportador(Empresa empresa, Element elementTransportador) {
        String nome = elementTransportador.getChildText("NOME");
        String nomeFantasia = elementTransportador.getChildText("NOME_FANTASIA");
        String contato = elementTransportador.getChildText("CONTATO");
        String cnpjCpf = elementTransportador.getChildText("CNPJ_CPF");
        Short tipoPessoaComplemento = Short.valueOf(elementTransportador.getChildText("TIPO_PESSOA_COMPLEMENTO"));
        String inscricaoEstadual = elementTransportador.getChildText("INSCRICAO_ESTADUAL");
        Short contribuinteEstado = Short.valueOf(elementTransportador.getChildText("CONTRIBUINTE_ESTADO"));
        String cep = elementTransportador.getChildText("CEP");
        String logradouro = elementTransportador.getChildText("LOGRADOURO");
        String numero = elementTransportador.getChildText("NUMERO");
        String bairro = elementTransportador.getChildText("BAIRRO");
        String codigoIbge = elementTransportador.getChildText("CODIGO_IBGE");
        String complemento = elementTransportador.getChildText("COMPLEMENTO");

        return criarTransportador(empresa, nome, nomeFantasia, contato, cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado, cep, logradouro, numero, bairro, codigoIbge, complemento);
    }

    private static Transportador criarTransportador(Empresa empresa, String nome, String nomeFantasia, String contato, String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado, String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento) {
        // Looked up by the document with findByCNPJAtivo; when a carrier is found, the file's
        // carrier data is not applied to it.
        Transportador transportador = serviceTransportadorImpl.findByCNPJAtivo(cnpjCpf);
        if (transportador == null) {
            transportador = new Transportador();
            transportador.setPessoa(criarFornecedorTransportadorPessoa(nome, nomeFantasia, contato, cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado, cep, logradouro, numero, bairro, codigoIbge, complemento));
            transportador.setEmpresa(empresa);
            transportador.setDataCadastro(new Date());
        }
        return serviceTransportadorImpl.saveOrUpdate(transportador);
    }

    /**
     * Shared by supplier and carrier creation. A person found by CNPJ/CPF is reused unchanged.
     * Otherwise a new active primary person is built from the file, with its address and
     * complement.
     */
    private static Pessoa criarFornecedorTransportadorPessoa(String nome, String nomeFantasia, String contato, String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado, String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento) {
        Pessoa pessoa = servicePessoaImpl.getByCPFCNPJ(cnpjCpf);
        if (pessoa == null) {
            pessoa = new Pessoa();
            pessoa.setAtivo(EnumConstantsMentorSimNao.SIM.value);
            pessoa.setNome(nome);
            pessoa.setNomeFantasia(nomeFantasia);
            pessoa.setPessoaContato(contato);
            pessoa.setEndereco(criarFornecedorTransportadorEndereco(cep, logradouro, numero, bairro, codigoIbge, complemento));
            pessoa.setComplemento(criarFornecedorTransportadorComplemento(cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado));
            pessoa.setDataCadastro(new Date());
            // Registration date and start of relationship are both set to the import time.
            pessoa.setDataInicioRelacionamento(new Date());
            pessoa.setTipoPessoa(EnumConstTipoPessoa.PESSOA_PRIMARIA.value);
        }
        return servicePessoaImpl.saveOrUpdate(pessoa);
    }

    /**
     * Builds a new address only; the city is whatever getByCodigoIBGECompleto returns for the code
     * from the file.
     */
    private static Endereco criarFornecedorTransportadorEndereco(String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento) {
        Endereco endereco = new Endereco();
        endereco.setLogradouro(logradouro);
        endereco.setCep(cep);
        endereco.setBairro(bairro);
        endereco.setNumero(numero);
        endereco.setComplemento(complemento);
        endereco.setCidade(serviceCidadeImpl.getByCodigoIBGECompleto(codigoIbge));
        return endereco;
    }

    /**
     * The cnpj field holds the document from CNPJ_CPF as given, whether it is a CNPJ or a CPF;
     * TIPO_PESSOA_COMPLEMENTO is stored next to it.
     */
    private static Complemento criarFornecedorTransportadorComplemento(String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado) {
        Complemento complemento = new Complemento();
        complemento.setAtivo(EnumConstantsMentorSimNao.SIM.value);
        complemento.setCnpj(cnpjCpf);
        complemento.setTipoPessoa(tipoPessoaComplemento);
        complemento.setInscEst(inscricaoEstadual);
        complemento.setContribuinteEstado(contribuinteEstado);
        return complemento;
    }

    /**
     * The lookup receives only the description; when nothing is found, a new category is built for
     * the importing company. Either result goes through saveOrUpdate.
     */
    private static CategoriaPessoa criarCategoriaPessoa(Empresa empresa, String categoriaPessoa) {
        CategoriaPessoa c = serviceCategoriaPessoaImpl.getCategoriaPessoaNome(categoriaPessoa);
        if (c == null) {
            c = new CategoriaPessoa();
            c.setDescricao(categoriaPessoa);
            c.setEmpresa(empresa);
            c.setDataCadastro(new Date());
        }
        return serviceCategoriaPessoaImpl.saveOrUpdate(c);
    }

    /**
     * Returns a list with exactly one unit, marked as the default billing unit. The unit points
     * back to the supplier and shares its person and category, and criarFornecedor relies on it
     * being at index 0.
     */
    private static List<UnidadeFatFornecedor> criarUnidadeFatFornecedor(Fornecedor fornecedor) {
        List<UnidadeFatFornecedor> listUnidadeFatFornecedor = new ArrayList<UnidadeFatFornecedor>();
        UnidadeFatFornecedor unidadeFatFornecedor = new UnidadeFatFornecedor();
        unidadeFatFornecedor.setFornecedor(fornecedor);
        unidadeFatFornecedor.setPessoa(fornecedor.getPessoa());
        unidadeFatFornecedor.setUnidadeFatPadrao(EnumConstantsMentorSimNao.SIM.value);
        unidadeFatFornecedor.setCategoriaPessoa(fornecedor.getCategoriaPessoa());
        listUnidadeFatFornecedor.add(unidadeFatFornecedor);
        return listUnidadeFatFornecedor;
    }
}
