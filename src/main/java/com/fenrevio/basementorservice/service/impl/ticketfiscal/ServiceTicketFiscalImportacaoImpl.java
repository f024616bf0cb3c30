/*
 * Imports an XML file of fiscal tickets for the logged-in company and turns each TICKET_FISCAL
 * element into a TicketFiscal with its order links, one stock item line and its billing notes,
 * then saves all of them in one call at the end. importarTicketFiscal parses the file, loads the
 * active ticket operation nature and validates it and the file's CNPJ, then hands each element to
 * buscarCamposTicketFiscal, which reads the fields, skips tickets already stored and calls
 * criarTicketFiscal. A lookup that fails for a single ticket appends a line to the shared
 * mensagens buffer and leaves that ticket out of the shared result list, while a failed validation
 * or a malformed number throws and stops the whole import. Carriers, drivers and their people are
 * found by CPF/CNPJ or created, and saveOrUpdate is called on them right away, before the ticket's
 * product checks, so it runs even when that ticket is later dropped.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemTicketFiscal;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementor.model.vo.ObsTicketFiscal;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoTicketFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.conjuntotransportador.ServiceConjuntoTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.motorista.ServiceMotoristaImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacaoticketfiscal.ServiceNaturezaOperacaoTicketFiscalImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose fields are only injected services; all per-import state (mensagens, the
 * ticket list, the parsed elements) travels through method parameters.
 */
@Service
public class ServiceTicketFiscalImportacaoImpl extends ServiceGenericImpl {

    /**
     * Used for the duplicate checks, the already-ticketed quantity per order line and the final
     * bulk save.
     */
    @Autowired
    ServiceTicketFiscalImpl serviceTicketFiscalImpl;
    @Autowired
    ServiceNaturezaOperacaoTicketFiscalImpl serviceNaturezaOperacaoTicketFiscalImpl;
    @Autowired
    ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;
    @Autowired
    ServicePedidoImpl servicePedidoImpl;
    @Autowired
    ServiceTransportadorImpl serviceTransportadorImpl;
    @Autowired
    ServiceMotoristaImpl serviceMotoristaImpl;
    @Autowired
    ServicePessoaImpl servicePessoaImpl;
    @Autowired
    ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl;
    @Autowired
    ServiceCidadeImpl serviceCidadeImpl;
    /**
     * Product, color grade, lot and stock center services serve only the branches of
     * criarTicketFiscal that resolve those four values from the XML or from product defaults.
     */
    @Autowired
    ServiceProdutoImpl serviceProdutoImpl;
    @Autowired
    ServiceGradeCorImpl serviceGradeCorImpl;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    @Autowired
    ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;
    /**
     * Resolves the ticket's carrier set from its opening date and truck plate as the last step
     * before a ticket is accepted.
     */
    @Autowired
    ServiceConjuntoTransportadorImpl serviceConjuntoTransportadorImpl;

    // Importação de Ticket Fiscal e tabelas relacionadas
    public List<TicketFiscal> importarTicketFiscal(
            Empresa empresa,
            File file,
            StringBuilder mensagens,
            OpcoesTicketFiscal opcoesTicketFiscal,
            Short informarDadosProdGradeLoteCentroEst,
            Produto produto,
            GradeCor gradeCor,
            LoteFabricacao loteFabricacao,
            CentroEstoque centroEstoque
    ) throws IOException, JDOMException, Exception {
        // Only tickets that pass every lookup end up here; the list may stay empty, and it is
        // still passed to saveOrUpdate.
        List<TicketFiscal> listTicketFiscal = new ArrayList<TicketFiscal>();
        // Converter o arquivo
        Element root = converterArquivo(file);
        // Buscar a natureza de operação ticket fiscal ativa
        NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal = serviceNaturezaOperacaoTicketFiscalImpl.pesquisarNaturezaOperacaoTicketFiscalAtivo();
        // Validar empresa, CNPJ XML e Natureza Operação Ticket Fiscal
        validarDadosTicketFiscal(empresa, root, naturezaOperacaoTicketFiscal, opcoesTicketFiscal);

        // Only direct children of the root named TICKET_FISCAL are read; the root's CNPJ child is
        // used solely by the validation above.
        for (Element elementTicketFiscal : root.getChildren("TICKET_FISCAL")) {
            // Nothing here catches exceptions, so a ticket with a missing or non-numeric number
            // field aborts the loop before saveOrUpdate runs, even if earlier tickets were fine.
            buscarCamposTicketFiscal(empresa, naturezaOperacaoTicketFiscal, mensagens, opcoesTicketFiscal, listTicketFiscal, elementTicketFiscal,
                    informarDadosProdGradeLoteCentroEst, produto, gradeCor, loteFabricacao, centroEstoque);
        }

        // Tickets are saved together only after every element has been processed; the returned
        // list is whatever the ticket service gives back.
        return serviceTicketFiscalImpl.saveOrUpdate(listTicketFiscal);
    }

    // Converter o arquivo
    private Element converterArquivo(File file) throws IOException, JDOMException {

        // Default SAXBuilder, without validation against a schema or DTD.
        SAXBuilder saxBuilder = new SAXBuilder();
        // Não resolver entidades nem DTDs externos
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The whole file is loaded into an in-memory JDOM tree; only its root element is returned
        // to the caller.
        Document document = saxBuilder.build(file);
        return document.getRootElement();
    }

    // Validar empresa, CNPJ XML e Natureza Operação Ticket Fiscal
    private void validarDadosTicketFiscal(Empresa empresa, Element root, NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal, OpcoesTicketFiscal opcoesTicketFiscal) throws Exception {
        // The file must belong to the logged-in company: its root CNPJ text has to match the CNPJ
        // in the company's person complement, otherwise nothing is imported.
        if (!ToolMethods.isEquals(empresa.getPessoa().getComplemento().getCnpj(), root.getChildText("CNPJ"))) {
            throw new Exception("A empresa logada é diferente do CNPJ " + root.getChildText("CNPJ") + " a ser importado!");
        }
        // This null check must stay ahead of the next two, which dereference the nature.
        if (naturezaOperacaoTicketFiscal == null) {
            throw new Exception("Não foi encontrado Natureza Operação Ticket Fiscal Ativo cadastrado!");
        }
        // Verificar se a importação é importando produto ou não. Caso não importe, deve existir o centro de estoque cadastrado.
        if (ToolMethods.isEquals(opcoesTicketFiscal.getImportarDadosProdutoXml(), EnumConstantsMentorSimNao.NAO.value) && naturezaOperacaoTicketFiscal.getCentroEstoque() == null) {
            throw new Exception("Informe Centro de Estoque no cadastro de Natureza Operação Ticket Fiscal " + naturezaOperacaoTicketFiscal.toString() + "!");
        }
        // criarObsTicketFiscal reads element 0 of this list for every billing note, so an empty or
        // missing list is rejected here instead of failing mid-import.
        if (naturezaOperacaoTicketFiscal.getNaturezaOperacaoObservacaoFiscal() == null || naturezaOperacaoTicketFiscal.getNaturezaOperacaoObservacaoFiscal().size() <= 0) {
            throw new Exception("Informe Observação Fiscal no cadastro de Natureza Operação Ticket Fiscal " + naturezaOperacaoTicketFiscal.toString() + "!");
        }
    }

    // Buscar os campos do Ticket Fiscal, quando encontrar as Tabelas Filhas e Conjuntos de Tabelas
    private void buscarCamposTicketFiscal(
            Empresa empresa,
            NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal,
            StringBuilder mensagens,
            OpcoesTicketFiscal opcoesTicketFiscal,
            List<TicketFiscal> listTicketFiscal,
            Element elementTicketFiscal,
            Short informarDadosProdGradeLoteCentroEst,
            Produto produto,
            GradeCor gradeCor,
            LoteFabricacao loteFabricacao,
            CentroEstoque centroEstoque
    ) {
        // STATUS, NUMERO, the five weights and INFORMAR_MANUAL_PESO are parsed with valueOf; a
        // missing or non-numeric value throws and, being uncaught, ends the whole import.
        Short status = Short.valueOf(elementTicketFiscal.getChildText("STATUS"));
        String serie = elementTicketFiscal.getChildText("SERIE");
        Integer numero = Integer.valueOf(elementTicketFiscal.getChildText("NUMERO"));
        // Both dates use the day/month/year hour:minute:second pattern; the closing date later
        // becomes the stock movement date of the item line.
        Date dataAbertura = ToolDate.strToDate(elementTicketFiscal.getChildText("DATA_ABERTURA"), "dd/MM/yyyy HH:mm:ss");
        Date dataFechamento = ToolDate.strToDate(elementTicketFiscal.getChildText("DATA_FECHAMENTO"), "dd/MM/yyyy HH:mm:ss");
        String cnpjCliente = elementTicketFiscal.getChildText("CNPJ_CLIENTE");
        // Possibly empty list of PEDIDO children, consumed only when the informarPedido option is
        // SIM.
        List<Element> listElementPedido = elementTicketFiscal.getChildren("PEDIDO");
        Double pesoVeiculo = Double.valueOf(elementTicketFiscal.getChildText("PESO_VEICULO"));
        Double pesoEstimado = Double.valueOf(elementTicketFiscal.getChildText("PESO_ESTIMADO"));
        Double pesoLiquidoEstimado = Double.valueOf(elementTicketFiscal.getChildText("PESO_LIQUIDO_ESTIMADO"));
        Double pesoTotal = Double.valueOf(elementTicketFiscal.getChildText("PESO_TOTAL"));
        Double pesoLiquidoTotal = Double.valueOf(elementTicketFiscal.getChildText("PESO_LIQUIDO_TOTAL"));
        Short informarManualPeso = Short.valueOf(elementTicketFiscal.getChildText("INFORMAR_MANUAL_PESO"));
        String motivo = elementTicketFiscal.getChildText("MOTIVO");
        // TRANSPORTADOR is read without a presence check in pesquisarCriarTransportador, so every
        // ticket must carry it; MOTORISTA is optional and checked in criarTicketFiscal.
        Element elementTransportador = elementTicketFiscal.getChild("TRANSPORTADOR");
        Element elementMotorista = elementTicketFiscal.getChild("MOTORISTA");
        String placa = elementTicketFiscal.getChildText("PLACA");
        String placaCarreta = elementTicketFiscal.getChildText("PLACA_CARRETA");
        // Auxiliary product code is used in both the XML-driven and the default branch; the color
        // grade name only in the XML-driven one.
        String codigoAuxiliarProduto = elementTicketFiscal.getChildText("CODIGO_AUXILIAR_PRODUTO");
        String nomeGradeCor = elementTicketFiscal.getChildText("GRADE_COR");
        // Buscados pelo nome para os casos em que importarDadosProdutoXml = SIM
        String nomeLoteFabricacao = elementTicketFiscal.getChildText("LOTE_FABRICACAO");
        String nomeCentroEstoque = elementTicketFiscal.getChildText("CENTRO_ESTOQUE");
        // se NAO, o centro de estoque vem da Natureza da Operação do Ticket Fiscal
        String observacao = elementTicketFiscal.getChildText("OBSERVACAO");
        // Each OBSERVACAO_FATURAMENTO child becomes one ObsTicketFiscal, taking only its CONTEUDO
        // text.
        List<Element> listElementObsTicketFiscal = elementTicketFiscal.getChildren("OBSERVACAO_FATURAMENTO");

        // All fields are parsed before this duplicate check, so a duplicate ticket with a
        // malformed number still aborts the import rather than being skipped.
        if (validarExisteTicketFiscal(empresa, serie, numero, mensagens, opcoesTicketFiscal)) {
            criarTicketFiscal(
                    empresa,
                    naturezaOperacaoTicketFiscal,
                    mensagens,
                    opcoesTicketFiscal,
                    listTicketFiscal,
                    status,
                    serie,
                    numero,
                    dataAbertura,
                    dataFechamento,
                    cnpjCliente,
                    listElementPedido,
                    pesoVeiculo,
                    pesoEstimado,
                    pesoLiquidoEstimado,
                    pesoTotal,
                    pesoLiquidoTotal,
                    informarManualPeso,
                    motivo,
                    elementTransportador,
                    elementMotorista,
                    placa,
                    placaCarreta,
                    codigoAuxiliarProduto,
                    nomeGradeCor,
                    nomeLoteFabricacao,
                    nomeCentroEstoque,
                    observacao,
                    listElementObsTicketFiscal,
                    informarDadosProdGradeLoteCentroEst,
                    produto,
                    gradeCor,
                    loteFabricacao,
                    centroEstoque
            );
        }
    }

    // Verificar se o ticket já foi importado, pela série/número ou pela série/número importados
    private boolean validarExisteTicketFiscal(Empresa empresa, String serie, Integer numero, StringBuilder mensagens, OpcoesTicketFiscal opcoesTicketFiscal) {
        // The key follows importarNumeroXml: with SIM the XML series and number become the
        // ticket's own, so they are looked up there; otherwise the ticket gets its series from the
        // nature and the XML pair lives only in the imported series and number fields, which are
        // searched instead.
        if (ToolMethods.isEquals(opcoesTicketFiscal.getImportarNumeroXml(), EnumConstantsMentorSimNao.SIM.value)) {
            TicketFiscal ticket = serviceTicketFiscalImpl.pesquisarTicketFiscalEmpresaSerieNumero(empresa, serie, numero);
            if (ticket != null) {
                // A duplicate is reported and skipped; it does not stop the other tickets.
                mensagens.append("Ticket Fiscal com Série: ").append(serie).append(" Número: ").append(numero).append(" já importado!\n");
                return false;
            }
        } else {
            TicketFiscal ticket = serviceTicketFiscalImpl.pesquisarTicketFiscalEmpresaSerieImportadoNumeroImportado(empresa, serie, numero);
            if (ticket != null) {
                mensagens.append("Ticket Fiscal com Série Importado: ").append(serie).append(" Número Importado: ").append(numero).append(" já importado!\n");
                return false;
            }
        }

        return true;
    }

    // Criar o Ticket Fiscal e o Conjunto Pedido, Item Ticket Fiscal e Conjunto Observação Faturamento
    private void criarTicketFiscal(
            Empresa empresa,
            NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal,
            StringBuilder mensagens,
            OpcoesTicketFiscal opcoesTicketFiscal,
            List<TicketFiscal> listTicketFiscal,
            Short status,
            String serie,
            Integer numero,
            Date dataAbertura,
            Date dataFechamento,
            String cnpjCliente,
            List<Element> listElementPedido,
            Double pesoVeiculo,
            Double pesoEstimado,
            Double pesoLiquidoEstimado,
            Double pesoTotal,
            Double pesoLiquidoTotal,
            Short informarManualPeso,
            String motivo,
            Element elementTransportador,
            Element elementMotorista,
            String placa,
            String placaCarreta,
            String codigoAuxiliarProduto,
            String nomeGradeCor,
            String nomeLoteFabricacao,
            String nomeCentroEstoque,
            String observacao,
            List<Element> listElementObsTicketFiscal,
            Short informarDadosProdGradeLoteCentroEst,
            Produto produto,
            GradeCor gradeCor,
            LoteFabricacao loteFabricacao,
            CentroEstoque centroEstoque
    ) {
        // The ticket is filled step by step and added to the list only at the very end, so every
        // early return below drops it after its message is written.
        TicketFiscal ticket = new TicketFiscal();
        ticket.setEmpresa(empresa);
        ticket.setDataCadastro(new Date());
        // With importarStatusAbertoXml SIM the XML STATUS is ignored and the ticket starts open;
        // the resulting status later decides whether order links without allocated quantity are
        // kept.
        if (ToolMethods.isEquals(opcoesTicketFiscal.getImportarStatusAbertoXml(), EnumConstantsMentorSimNao.SIM.value)) {
            ticket.setStatus(EnumConstTicketFiscalStatus.ABERTO.value);
        } else {
            ticket.setStatus(status);
        }
        ticket.setNaturezaOperacaoTicketFiscal(naturezaOperacaoTicketFiscal);
        // Series defaults to the nature's; only with importarNumeroXml SIM are the XML series and
        // number copied in, otherwise the number stays unset here.
        ticket.setSerie(naturezaOperacaoTicketFiscal.getSerie());
        if (ToolMethods.isEquals(opcoesTicketFiscal.getImportarNumeroXml(), EnumConstantsMentorSimNao.SIM.value)) {
            ticket.setSerie(serie);
            ticket.setNumero(numero);
            ticket.setNumeroInformado(numero);
        }
        // The XML pair is always kept as the imported series and number, which is what
        // validarExisteTicketFiscal searches when importarNumeroXml is not SIM.
        ticket.setSerieImportado(serie);
        ticket.setNumeroImportado(numero);

        ticket.setDataAbertura(dataAbertura);
        ticket.setDataFechamento(dataFechamento);
        ticket.setUnidadeFatCliente(serviceUnidadeFatClienteImpl.findUnidadeFatByCpfCnpj(cnpjCliente)); // Verificar se essa Unidade de Faturamentos Clientes do CNPJ está cadastrada
        // The client billing unit must exist, since order lookups in criarPedidoTicketFiscal are
        // scoped to it.
        if (ticket.getUnidadeFatCliente() == null) {
            mensagens.append("Não foi encontrado Cliente cadastrado com o CNPJ ").append(cnpjCliente).append("!\n");
            return;
        }
        ticket.setPesoVeiculo(pesoVeiculo);
        ticket.setPesoEstimado(pesoEstimado);
        ticket.setPesoLiquidoEstimado(pesoLiquidoEstimado);
        ticket.setPesoTotal(pesoTotal);
        ticket.setPesoLiquidoTotal(pesoLiquidoTotal);
        ticket.setInfManualPeso(informarManualPeso);
        ticket.setMotivoManualPeso(motivo);
        // The carrier is found or created and saved before the product checks below, so it is
        // saved even if this ticket is then dropped.
        ticket.setTransportador(pesquisarCriarTransportador(empresa, elementTransportador)); // Verificar se o CNPJ desse Transportador já existe
        // A missing MOTORISTA element leaves the ticket without a driver instead of failing.
        if (elementMotorista != null) {
            ticket.setMotorista(pesquisarCriarMotorista(empresa, elementMotorista)); // Verificar se o CPF desse Motorista já existe
        }
        ticket.setPlaca(placa);
        ticket.setPlacaCarreta(placaCarreta);
        // Without a trailer plate the truck plate is copied into it; for example PLACA given and
        // PLACA_CARRETA empty leaves both fields with the PLACA value.
        if (!ToolMethods.isStrWithData(placaCarreta)) {
            ticket.setPlacaCarreta(placa);
        }
        // Three ways to set product, grade, lot and stock center, checked in this order: the
        // objects passed by the caller used as given with no lookup, names read from the XML, or
        // defaults derived from the product.
        if (ToolMethods.isEquals(informarDadosProdGradeLoteCentroEst, EnumConstantsMentorSimNao.SIM.getValue())) {
            ticket.setProduto(produto);
            ticket.setGradeCor(gradeCor);
            ticket.setLoteFabricacao(loteFabricacao);
            ticket.setCentroEstoque(centroEstoque);
        } else if (ToolMethods.isEquals(opcoesTicketFiscal.getImportarDadosProdutoXml(), EnumConstantsMentorSimNao.SIM.value)) { // Verificar se irá importar os dados de produto, grade cor, lote de fabricação e centro de estoque.
            // Lookups run product first, then grade and lot, which are searched within that
            // product, then stock center; the first one not found reports and drops the ticket.
            ticket.setProduto(serviceProdutoImpl.getByCodigoAuxiliar(codigoAuxiliarProduto)); // verificar se o Produto está cadastrado
            if (ticket.getProduto() == null) {
                mensagens.append("Não foi encontrado Produto cadastrado com o Código Auxiliar ").append(codigoAuxiliarProduto).append("!\n");
                return;
            }
            ticket.setGradeCor(serviceGradeCorImpl.getGradeCorProdutoNome(ticket.getProduto(), nomeGradeCor)); // verificar se a Grade Cor está cadastrada para esse produto
            if (ticket.getGradeCor() == null) {
                mensagens.append("Não foi encontrado Grade Cor cadastrado com o Nome ").append(nomeGradeCor).append(" para o Produto ").append(ticket.getProduto().getNome()).append("!\n");
                return;
            }
            ticket.setLoteFabricacao(serviceLoteFabricacaoImpl.findLoteFabricacao(ticket.getProduto(), nomeLoteFabricacao)); // verificar se o Lote Fabricação está cadastrado para esse produto
            if (ticket.getLoteFabricacao() == null) {
                mensagens.append("Não foi encontrado Lote Fabricação cadastrado com o Nome ").append(nomeLoteFabricacao).append(" para o Produto ").append(ticket.getProduto().getNome()).append("!\n");
                return;
            }
            ticket.setCentroEstoque(serviceCentroEstoqueImpl.getCentroEstoqueNome(nomeCentroEstoque)); // verificar se o Centro de Estoque está cadastrado
            if (ticket.getCentroEstoque() == null) {
                mensagens.append("Não foi encontrado Centro Estoque cadastrado com o Nome ").append(nomeCentroEstoque).append("!\n");
                return;
            }
        } else {
            // Default branch: only the product comes from the XML, the rest is derived from the
            // product's own registrations and from the operation nature.
            ticket.setProduto(serviceProdutoImpl.getByCodigoAuxiliar(codigoAuxiliarProduto)); // verificar se o Produto está cadastrado
            if (ticket.getProduto() == null) {
                mensagens.append("Não foi encontrado Produto cadastrado com o Código Auxiliar ").append(codigoAuxiliarProduto).append("!\n");
                return;
            }
            // Usa a primeira grade cor da primeira grade do produto
            List<ProdutoGrade> gradesProduto = ticket.getProduto().getGradesProduto();
            // Takes the first color grade of the product's first grade; an empty grade list or an
            // empty color list gives null and the ticket is dropped below.
            ticket.setGradeCor(gradesProduto.isEmpty() || gradesProduto.get(0).getGradesCores().isEmpty()
                    ? null : gradesProduto.get(0).getGradesCores().get(0));

            if (ticket.getGradeCor() == null) {
                mensagens.append("Não foi encontrado Grade Cor cadastrado para o Produto ").append(ticket.getProduto().getIdentificador()).append(" - ").append(ticket.getProduto().getNome()).append("!\n");
                return;
            }
            // Single-lot products use their one lot; otherwise the first lot of the list returned
            // by findLoteFabricacaoProduto is used, so that list's order decides which lot is
            // chosen.
            if (ToolMethods.isEquals(ticket.getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.value)) {
                ticket.setLoteFabricacao(serviceLoteFabricacaoImpl.findLoteUnico(ticket.getProduto()));
            } else {
                List<LoteFabricacao> lotesProduto = serviceLoteFabricacaoImpl.findLoteFabricacaoProduto(ticket.getProduto());
                ticket.setLoteFabricacao(lotesProduto.isEmpty() ? null : lotesProduto.get(0));
            }
            if (ticket.getLoteFabricacao() == null) {
                mensagens.append("Não foi encontrado Lote de Fabricação cadastrado para o Produto ").append(ticket.getProduto().getIdentificador()).append(" - ").append(ticket.getProduto().getNome()).append("!\n");
                return;
            }
            // Copied from the nature, which validarDadosTicketFiscal requires to be set when
            // importarDadosProdutoXml is NAO.
            ticket.setCentroEstoque(naturezaOperacaoTicketFiscal.getCentroEstoque());
        }

        // With informarPedido SIM the ticket needs at least one usable order link; an empty result
        // drops it, relying on any message already written by criarPedidoTicketFiscal.
        if (ToolMethods.isEquals(opcoesTicketFiscal.getInformarPedido(), EnumConstantsMentorSimNao.SIM.value)) {
            ticket.setPedidoTicketFiscal(criarPedidoTicketFiscal(mensagens, ticket, listElementPedido));
            if (ToolMethods.isEquals(ticket.getPedidoTicketFiscal(), null) || ticket.getPedidoTicketFiscal().isEmpty()) {
                return;
            }
        }
        // Built after the order links, from the product data settled above; the stock line always
        // holds the ticket's whole net weight.
        ticket.setGradeItemTicketFiscal(criarGradeItemTicketFiscal(ticket));
        // Needs the nature's observation list, which validarDadosTicketFiscal ensured is not
        // empty.
        ticket.setObsTicketFiscal(criarObsTicketFiscal(ticket, listElementObsTicketFiscal));
        ticket.setObservacoes(observacao);
        ticket.setInfManualPeso(informarManualPeso);
        // The carrier set is matched by the opening date and the truck plate, not the trailer
        // plate, upper-cased and passed through ToolString.refina.
        ticket.setConjuntoTransportador(serviceConjuntoTransportadorImpl.getConjuntoTranspPorPlaca(ticket.getDataAbertura(), ToolString.refina(ticket.getPlaca().toUpperCase())));
        // Reaching this line is the only way a ticket joins the list to be saved.
        listTicketFiscal.add(ticket);
    }

    // Verificar se o CNPJ desse Transportador já existe
    private Transportador pesquisarCriarTransportador(Empresa empresa, Element elementTransportador) {
        // Reads the carrier's person and address fields; TIPO_PESSOA_COMPLEMENTO and
        // CONTRIBUINTE_ESTADO must be numeric or the import stops.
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

        // The XML data is used only if no active carrier with this document exists yet.
        return criarTransportador(empresa,
                nome,
                nomeFantasia,
                contato,
                cnpjCpf,
                tipoPessoaComplemento,
                inscricaoEstadual,
                contribuinteEstado,
                cep,
                logradouro,
                numero,
                bairro,
                codigoIbge,
                complemento
        );
    }

    /**
     * Looks up an active carrier by CPF/CNPJ and builds one with a new or reused Pessoa only when
     * none is found.
     */
    private Transportador criarTransportador(
            Empresa empresa,
            String nome,
            String nomeFantasia,
            String contato,
            String cnpjCpf,
            Short tipoPessoaComplemento,
            String inscricaoEstadual,
            Short contribuinteEstado,
            String cep,
            String logradouro,
            String numero,
            String bairro,
            String codigoIbge,
            String complemento
    ) {
        Transportador transportador = serviceTransportadorImpl.findByCNPJAtivo(cnpjCpf);

        if (transportador == null) {
            transportador = new Transportador();
            transportador.setPessoa(criarPessoa(nome, nomeFantasia, contato, cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado, cep, logradouro, numero, bairro, codigoIbge, complemento));
            transportador.setEmpresa(empresa);
            transportador.setDataCadastro(new Date());
        }
        // Called for both new and existing carriers; an existing one is saved again without taking
        // any data from the XML.
        return serviceTransportadorImpl.saveOrUpdate(transportador);
    }

    // Verificar se o CPF desse Motorista já existe
    private Motorista pesquisarCriarMotorista(Empresa empresa, Element elementMotorista) {
        String nome = elementMotorista.getChildText("NOME");
        String nomeFantasia = elementMotorista.getChildText("NOME_FANTASIA");
        String contato = elementMotorista.getChildText("CONTATO");
        String cnpjCpf = elementMotorista.getChildText("CNPJ_CPF");
        Short tipoPessoaComplemento = Short.valueOf(elementMotorista.getChildText("TIPO_PESSOA_COMPLEMENTO"));
        String inscricaoEstadual = elementMotorista.getChildText("INSCRICAO_ESTADUAL");
        Short contribuinteEstado = Short.valueOf(elementMotorista.getChildText("CONTRIBUINTE_ESTADO"));

        String cep = elementMotorista.getChildText("CEP");
        String logradouro = elementMotorista.getChildText("LOGRADOURO");
        String numero = elementMotorista.getChildText("NUMERO");
        String bairro = elementMotorista.getChildText("BAIRRO");
        String codigoIbge = elementMotorista.getChildText("CODIGO_IBGE");
        String complemento = elementMotorista.getChildText("COMPLEMENTO");

        String tipoSanguineo = elementMotorista.getChildText("TIPO_SANGUINEO");
        // The ASO due date is optional: null or empty text gives null, whereas the CNH dates are
        // always handed to the parser.
        Date dataVencimentoAso = elementMotorista.getChildText("DATA_VENCIMENTO_ASO") != null && elementMotorista.getChildText("DATA_VENCIMENTO_ASO").length() > 0 ?
                ToolDate.strToDate(elementMotorista.getChildText("DATA_VENCIMENTO_ASO"), "dd/MM/yyyy HH:mm:ss") : null;

        // MOTORISTA_PROPRIA must be numeric, like the two person flags above.
        Short motoristaPropria = Short.valueOf(elementMotorista.getChildText("MOTORISTA_PROPRIA"));
        String numeroCnh = elementMotorista.getChildText("NUMERO_CNH");
        Date dataEmissaoCnh = ToolDate.strToDate(elementMotorista.getChildText("DATA_EMISSAO_CNH"), "dd/MM/yyyy HH:mm:ss");
        String unidadeFederativaCnh = elementMotorista.getChildText("UNIDADE_FEDERATIVA_CNH");
        String numeroRegistro = elementMotorista.getChildText("NUMERO_REGISTRO");

        Date dataVencimentoCnh = ToolDate.strToDate(elementMotorista.getChildText("DATA_VENCIMENTO_CNH"), "dd/MM/yyyy HH:mm:ss");
        String categoria = elementMotorista.getChildText("CATEGORIA");

        // XML driver data is applied only when criarMotorista finds no active driver for this
        // document.
        return criarMotorista(empresa,
                nome,
                nomeFantasia,
                contato,
                cnpjCpf,
                tipoPessoaComplemento,
                inscricaoEstadual,
                contribuinteEstado,
                cep,
                logradouro,
                numero,
                bairro,
                codigoIbge,
                complemento,
                tipoSanguineo,
                dataVencimentoAso,
                motoristaPropria,
                numeroCnh,
                dataEmissaoCnh,
                unidadeFederativaCnh,
                numeroRegistro,
                dataVencimentoCnh,
                categoria
        );
    }

    /**
     * Same find-or-create pattern as criarTransportador, with the CNH, blood type and ASO fields
     * set only on a newly built driver.
     */
    private Motorista criarMotorista(
            Empresa empresa,
            String nome,
            String nomeFantasia,
            String contato,
            String cnpjCpf,
            Short tipoPessoaComplemento,
            String inscricaoEstadual,
            Short contribuinteEstado,
            String cep,
            String logradouro,
            String numero,
            String bairro,
            String codigoIbge,
            String complemento,
            String tipoSanguineo,
            Date dataVencimentoAso,
            Short motoristaPropria,
            String numeroCnh,
            Date dataEmissaoCnh,
            String unidadeFederativaCnh,
            String numeroRegistro,
            Date dataVencimentoCnh,
            String categoria
    ) {
        Motorista motorista = serviceMotoristaImpl.findByCNPJAtivo(cnpjCpf);

        if (motorista == null) {
            motorista = new Motorista();
            motorista.setPessoa(criarPessoa(nome, nomeFantasia, contato, cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado, cep, logradouro, numero, bairro, codigoIbge, complemento));
            motorista.setTipoSanguineo(tipoSanguineo);
            motorista.setNumeroCNH(numeroCnh);
            motorista.setDataEmissaoCNH(dataEmissaoCnh);
            motorista.setNumeroRegistroCNH(numeroRegistro);
            motorista.setDataVencimentoCNH(dataVencimentoCnh);
            motorista.setCategoriaCNH(categoria);
            motorista.setEmpresa(empresa);
            motorista.setDataCadastro(new Date());
            motorista.setMotoristaProprio(motoristaPropria);
            // The CNH state is resolved from its abbreviation through the federative unit service.
            motorista.setUnidadeFederativaCNH(serviceUnidadeFederativaImpl.getBySigla(unidadeFederativaCnh));
            motorista.setDataVencimentoASO(dataVencimentoAso);
        }

        // Existing drivers are saved again unchanged, mirroring the carrier path.
        return serviceMotoristaImpl.saveOrUpdate(motorista);
    }

    // Comum para Transportador e Motorista criarem sua Pessoa caso não exista.
    private Pessoa criarPessoa(String nome, String nomeFantasia, String contato, String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado, String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento) {
        // A Pessoa already registered under the document is reused as is, so a person created
        // earlier as a carrier keeps its name and address when the same document appears as a
        // driver.
        Pessoa pessoa = servicePessoaImpl.getByCPFCNPJ(cnpjCpf);

        if (pessoa == null) {
            pessoa = new Pessoa();
            // Only a newly built person gets active status, the XML names, a new address and
            // complement, the current date as registration and relationship start, and the primary
            // person type.
            pessoa.setAtivo(EnumConstantsMentorSimNao.SIM.value);
            pessoa.setNome(nome);
            pessoa.setNomeFantasia(nomeFantasia);
            pessoa.setPessoaContato(contato);
            pessoa.setEndereco(criarEnderecoPessoa(cep, logradouro, numero, bairro, codigoIbge, complemento));
            pessoa.setComplemento(criarComplementoPessoa(cnpjCpf, tipoPessoaComplemento, inscricaoEstadual, contribuinteEstado));
            pessoa.setDataCadastro(new Date());
            pessoa.setDataInicioRelacionamento(new Date());
            pessoa.setTipoPessoa(EnumConstTipoPessoa.PESSOA_PRIMARIA.value);
        }

        // Saved whether new or existing, and the saved instance is what the carrier or driver
        // references.
        return servicePessoaImpl.saveOrUpdate(pessoa);
    }

    /**
     * A fresh address is built on every call, with its city resolved from the full IBGE code.
     */
    private Endereco criarEnderecoPessoa(String cep, String logradouro, String numero, String bairro, String codigoIbge, String complemento) {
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
     * The document goes into the cnpj field whether it is a CPF or a CNPJ; the XML person type is
     * what tells them apart.
     */
    private Complemento criarComplementoPessoa(String cnpjCpf, Short tipoPessoaComplemento, String inscricaoEstadual, Short contribuinteEstado) {
        Complemento complemento = new Complemento();
        complemento.setAtivo(EnumConstantsMentorSimNao.SIM.value);
        complemento.setCnpj(cnpjCpf);
        complemento.setTipoPessoa(tipoPessoaComplemento);
        complemento.setInscEst(inscricaoEstadual);
        complemento.setContribuinteEstado(contribuinteEstado);
        return complemento;
    }

    // Criar o Conjunto de Pedidos para esse Ticket Fiscal
    private List<PedidoTicketFiscal> criarPedidoTicketFiscal(StringBuilder mensagens, TicketFiscal ticket, List<Element> listElementPedido) {
        // Builds one link per order line whose color grade equals the ticket's and that still has
        // balance, then shares the net weight among them.
        List<PedidoTicketFiscal> listPedidoTicketFiscal = new ArrayList<PedidoTicketFiscal>();
        for (Element elementPedido : listElementPedido) {
            // Orders are matched by company, the client's billing unit and the client order number
            // in the XML.
            Pedido pedido = servicePedidoImpl.getPedidoEmpresaNumeroPedidoCliente(ticket.getEmpresa(), ticket.getUnidadeFatCliente(), elementPedido.getChildText("NUMERO_PEDIDO_CLIENTE"));
            if (pedido == null) {
                mensagens.append("Não foi encontrado Pedido cadastrado com o Número Pedido Cliente ").append(elementPedido.getChildText("NUMERO_PEDIDO_CLIENTE")).append("!\n");
                // An unknown order number stops reading the remaining PEDIDO elements, while links
                // already collected from earlier orders are kept and still receive weight.
                break;
            }

            // All items and grade lines of each matched order are scanned; only lines of the
            // ticket's color grade qualify.
            for (ItemPedido itemPedido : pedido.getItemPedido()) {
                for (GradeItemPedido gradeItemPedido : itemPedido.getGradeItemPedido()) {
                    if (ToolMethods.isEquals(gradeItemPedido.getGradeCor(), ticket.getGradeCor())) {
                        PedidoTicketFiscal pedidoTicketFiscal = new PedidoTicketFiscal();
                        pedidoTicketFiscal.setTicketFiscal(ticket);
                        pedidoTicketFiscal.setPedido(pedido);
                        pedidoTicketFiscal.setGradeItemPedido(gradeItemPedido);
                        Double qtdeTicket = serviceTicketFiscalImpl.pesquisarTicketFiscalSaldoPorPedidoAndGrade(
                                pedidoTicketFiscal.getPedido(),
                                pedidoTicketFiscal.getGradeItemPedido()
                        );
                        // Saldo é a quantidade do grade item pedido - soma dos grade item ticket fiscal relacionados a este grade item pedido
                        if (qtdeTicket < gradeItemPedido.getQuantidade()) {
                            // For example a line of 30 with 12 already ticketed gets a balance of
                            // 18, while one with 30 ticketed is left out entirely.
                            pedidoTicketFiscal.setSaldo(gradeItemPedido.getQuantidade() - qtdeTicket);
                            listPedidoTicketFiscal.add(pedidoTicketFiscal);
                        }
                    }
                }
            }
        }

        // Ordenar pelo identificador do Pedido
        listPedidoTicketFiscal = ordenacaoPedido(listPedidoTicketFiscal);

        // Distribuir o peso líquido total do ticket entre os saldos dos pedidos, até esgotá-lo
        Double pesoLiquidoTotal = ticket.getPesoLiquidoTotal();
        // Weight is handed out greedily in ascending order identifier; for a net weight of 50 and
        // balances 18, 20 and 25 the quantities become 18, 20 and 12, and the loop stops there.
        for (PedidoTicketFiscal pedidoTicketFiscal : listPedidoTicketFiscal) {
            if (!pedidoTicketFiscal.getGradeItemPedido().getGradeCor().equals(ticket.getGradeCor())) {
                continue;
            }

            // When the remaining weight equals the balance the else branch takes it all and stops,
            // so a link never gets more than its balance.
            if (pesoLiquidoTotal > pedidoTicketFiscal.getSaldo()) {
                pedidoTicketFiscal.setQuantidade(pedidoTicketFiscal.getSaldo());
                pesoLiquidoTotal = pesoLiquidoTotal - pedidoTicketFiscal.getSaldo();
            } else {
                pedidoTicketFiscal.setQuantidade(pesoLiquidoTotal);
                break;
            }
        }

        // as combinações encontradas somente serão inseridas se a quantidade for > 0 ou o status do ticket for igual a aberto
        List<PedidoTicketFiscal> lista = new ArrayList<PedidoTicketFiscal>();
        // Links with positive quantity are kept, and when the ticket is open every link of its
        // color grade is kept, even one that received no weight.
        for (PedidoTicketFiscal pedidoTicketFiscal : listPedidoTicketFiscal) {
            if ((ToolMethods.isEquals(pedidoTicketFiscal.getGradeItemPedido().getGradeCor(), ticket.getGradeCor())
                    && ToolMethods.isEquals(ticket.getStatus(), EnumConstTicketFiscalStatus.ABERTO.value)) || (pedidoTicketFiscal.getQuantidade() > 0)) {
                lista.add(pedidoTicketFiscal);
            }
        }

        return lista;
    }

    // Ordenar pelo identificador do Pedido
    private List<PedidoTicketFiscal> ordenacaoPedido(List lista) {
        // Sorts the list in place by order identifier; Collections.sort is stable, so lines of the
        // same order keep their scan order, and null input yields null.
        if (lista != null) {
            Collections.sort(lista, (Object o1, Object o2) -> {
                PedidoTicketFiscal item1 = (PedidoTicketFiscal) o1;
                PedidoTicketFiscal item2 = (PedidoTicketFiscal) o2;
                return item1.getPedido().getIdentificador().compareTo(item2.getPedido().getIdentificador());
            });
        } else {
            return null;
        }
        return lista;
    }

    // Criar o Conjunto de Itens Tickets Fiscais para esse Ticket Fiscal
    private List<GradeItemTicketFiscal> criarGradeItemTicketFiscal(TicketFiscal ticket) {
        // Always exactly one line for the ticket: the whole net weight with the ticket's grade,
        // lot and stock center, cost 0, provisao 1, the nature's stock movement flag and the
        // closing date as movement date.
        List<GradeItemTicketFiscal> listGradeItemTicketFiscal = new ArrayList<GradeItemTicketFiscal>();
        GradeItemTicketFiscal gradeItemTicketFiscal = new GradeItemTicketFiscal();
        gradeItemTicketFiscal.setGradeCor(ticket.getGradeCor());
        gradeItemTicketFiscal.setQuantidade(ticket.getPesoLiquidoTotal());
        gradeItemTicketFiscal.setValorCusto(0.0);
        gradeItemTicketFiscal.setLoteFabricacao(ticket.getLoteFabricacao());
        gradeItemTicketFiscal.setMovimentacaoFisica(ticket.getNaturezaOperacaoTicketFiscal().getMvEstoque());
        gradeItemTicketFiscal.setTicketFiscal(ticket);
        gradeItemTicketFiscal.setProvisao((short) 1);
        gradeItemTicketFiscal.setDataMovimentacao(ticket.getDataFechamento());
        gradeItemTicketFiscal.setCentroEstoque(ticket.getCentroEstoque());
        gradeItemTicketFiscal.setEmpresa(ticket.getEmpresa());
        listGradeItemTicketFiscal.add(gradeItemTicketFiscal);
        return listGradeItemTicketFiscal;
    }

    // Criar o Conjunto de Observações Faturamento para esse Ticket Fiscal
    private List<ObsTicketFiscal> criarObsTicketFiscal(TicketFiscal ticket, List<Element> listElementObsTicketFiscal) {
        // Every note gets the first observation registered on the nature plus the XML CONTEUDO
        // text; with no note elements the list stays empty.
        List<ObsTicketFiscal> listObsTicketFiscal = new ArrayList<ObsTicketFiscal>();
        for (Element elementObsTicketFiscal : listElementObsTicketFiscal) {
            ObsTicketFiscal obsTicketFiscal = new ObsTicketFiscal();
            obsTicketFiscal.setTicketFiscal(ticket);
            obsTicketFiscal.setObservacao(ticket.getNaturezaOperacaoTicketFiscal().getNaturezaOperacaoObservacaoFiscal().get(0).getObsFaturamento());
            obsTicketFiscal.setConteudo(elementObsTicketFiscal.getChildText("CONTEUDO"));
            listObsTicketFiscal.add(obsTicketFiscal);
        }
        return listObsTicketFiscal;
    }
}
