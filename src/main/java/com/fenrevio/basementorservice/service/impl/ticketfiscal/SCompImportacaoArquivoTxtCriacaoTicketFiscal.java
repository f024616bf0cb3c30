/*
 * Turns one split line of a text import into a saved, closed TicketFiscal. It reads nine
 * positional fields and validates them in order: the company CNPJ must match, the control number
 * must be unused, and the client, carrier, product and the product's ticket options must all be
 * found. Each failure throws ExceptionInvalidData carrying the value that failed, before anything
 * is built. It then prices the product at the weighing date, builds the ticket through
 * SCompCriacaoTicketFiscal with zero tare and the default nature, and saves it through
 * ServiceTicketFiscalImpl.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscalProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecos.ServiceCalcTabelaPrecosImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import org.springframework.stereotype.Component;

@Component
public class SCompImportacaoArquivoTxtCriacaoTicketFiscal extends ServiceGenericImpl {

    ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;
    ServiceTransportadorImpl serviceTransportador;
    ServiceProdutoImpl serviceProduto;
    SCompCriacaoTicketFiscal sCompCriacaoTicketFiscal;
    ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos;
    ServiceTicketFiscalImpl serviceTicketFiscal;

    public SCompImportacaoArquivoTxtCriacaoTicketFiscal(ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente, ServiceTransportadorImpl serviceTransportador, ServiceProdutoImpl serviceProduto, SCompCriacaoTicketFiscal sCompCriacaoTicketFiscal, ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos, ServiceTicketFiscalImpl serviceTicketFiscal) {
        this.serviceUnidadeFatCliente = serviceUnidadeFatCliente;
        this.serviceTransportador = serviceTransportador;
        this.serviceProduto = serviceProduto;
        this.sCompCriacaoTicketFiscal = sCompCriacaoTicketFiscal;
        this.serviceCalcTabelaPrecos = serviceCalcTabelaPrecos;
        this.serviceTicketFiscal = serviceTicketFiscal;
    }

    /**
     * dados needs at least nine entries; fewer throws ArrayIndexOutOfBoundsException, and extra
     * entries are ignored.
     */
    public TicketFiscal importacaoArquivoTxtCriacaoTicketFiscal(
            String[] dados,
            Empresa empresa,
            OpcoesTicketFiscal opcoesTicketFiscal,
            OpcoesFaturamento opcoesFaturamento,
            Usuario usuario) throws ExceptionInvalidData, ExceptionParseObject {
        // Fixed layout: control number, client CNPJ, company CNPJ, carrier CNPJ, main plate,
        // trailer plate, weighing date, product code, net weight.
        String numeroControle = dados[0];
        String cnpjCliente = dados[1];
        String cnpjEmpresa = dados[2];
        String cnpjTransportador = dados[3];
        String placaCavalo = dados[4];
        String placaCarreta = dados[5];
        String dataPesagem = dados[6];
        String codigoProduto = dados[7];
        String pesoLiquido = dados[8];
        //verificação do cnpj da empresa
        if (!isEquals(empresa.getPessoa().getComplemento().getCnpj(), cnpjEmpresa)) {
            throw new ExceptionInvalidData("E.ERP.0518.001", new Object[]{cnpjEmpresa, empresa.getPessoa().getComplemento().getCnpj()});
        }
        //verificação do numero de controle
        TicketFiscal ticketFiscalControle = serviceTicketFiscal.pesquisarTicketFiscalControle(Integer.valueOf(numeroControle));
        if (isNotNull(ticketFiscalControle)) {
            throw new ExceptionInvalidData("E.ERP.0518.006", new Object[]{numeroControle});
        }
        //Cpf e Cnpj Do cliente
        UnidadeFatCliente unidadeFatCliente = serviceUnidadeFatCliente.findUnidadeFatByCpfCnpj(cnpjCliente);
        if (isNull(unidadeFatCliente)) {
            throw new ExceptionInvalidData("E.ERP.0518.002", new Object[]{cnpjCliente});
        }
        //Cpf ou Cnpj do transportador
        Transportador transportador = serviceTransportador.findByCNPJAtivo(cnpjTransportador);
        if (isNull(transportador)) {
            throw new ExceptionInvalidData("E.ERP.0518.003", new Object[]{cnpjTransportador});
        }
        //codigo do Produto
        Produto produto = serviceProduto.getByCodigoAuxiliar(codigoProduto);
        if (isNull(produto)) {
            throw new ExceptionInvalidData("E.ERP.0518.004", new Object[]{codigoProduto});
        }
        //Produto Tkfiscal
        OpcoesTicketFiscalProduto opcoesTicketFiscalProduto = opcoesTicketFiscal.getOpcoesTicketFiscalProduto().stream()
                .filter(o -> isEquals(o.getProduto(), produto))
                .findFirst()
                .orElse(null);
        if (isNull(opcoesTicketFiscalProduto)) {
            throw new ExceptionInvalidData("E.ERP.0518.005", new Object[]{produto});
        }
        //Custo
        Double valorCusto = serviceCalcTabelaPrecos.getValorVendaTabBaseUsoInterno(produto, ToolDate.strToDate(dataPesagem, "dd/MM/yyyy HH:mm"), empresa, opcoesFaturamento.getMoeda());

        // The status is closed, and the null nature makes the builder use the active one. Opening
        // and closing both take the weighing date, and the driver is left null. With zero tare, a
        // weight that parses to 25000.0 becomes the estimated, total and net weight, and also the
        // item quantity.
        TicketFiscal ticketFiscal = sCompCriacaoTicketFiscal.criarTicketFiscal(
                empresa,
                EnumConstTicketFiscalStatus.FECHADA.getValue(),
                null,
                Integer.valueOf(numeroControle),
                ToolDate.strToDate(dataPesagem, "dd/MM/yyyy HH:mm"),
                ToolDate.strToDate(dataPesagem, "dd/MM/yyyy HH:mm"),
                unidadeFatCliente,
                000.0,
                ToolNumber.stringToDouble(pesoLiquido),
                ToolNumber.stringToDouble(pesoLiquido),
                transportador,
                null,
                placaCavalo,
                placaCarreta,
                produto,
                opcoesTicketFiscalProduto.getCentroEstoque(),
                opcoesTicketFiscalProduto.getGradeCor(),
                opcoesTicketFiscalProduto.getLoteFabricacao(),
                valorCusto,
                usuario
        );
        // Only this call persists anything, since the builder returns an unsaved ticket. The
        // instance returned by saveOrUpdate is what the caller receives.
        ticketFiscal = serviceTicketFiscal.saveOrUpdate(ticketFiscal);
        return ticketFiscal;
    }

}
