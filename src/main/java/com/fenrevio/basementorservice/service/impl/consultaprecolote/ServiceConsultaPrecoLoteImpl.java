/*
 * Serves two read-only product lookups for a company: the product's stock balances, fetched
 * through the stock balance service and mapped to DTOs by the balance helper, and its latest
 * third-party invoice entries, fetched from the invoice service and mapped by the product helper.
 * Both methods only delegate and convert, and the class keeps no state beyond the four
 * collaborators set once in the constructor.
 */
package com.fenrevio.basementorservice.service.impl.consultaprecolote;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.helpers.impl.saldoestoquegeral.HelperSaldoEstoqueGeral;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.touchvomodel.vo.produto.web.DTOCustoProdutoUltimaNF;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaPrecoLoteImpl {

    HelperSaldoEstoqueGeral helperSaldoEstoqueGeral;

    HelperProduto helperProduto;

    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;

    /**
     * Spring injects all four collaborators here; the fields are not final, but nothing in the
     * class reassigns them after this.
     */
    @Autowired
    public ServiceConsultaPrecoLoteImpl(ServiceSaldoEstoqueImpl serviceSaldoEstoque, HelperSaldoEstoqueGeral helperSaldoEstoqueGeral, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, HelperProduto helperProduto) {
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.helperSaldoEstoqueGeral = helperSaldoEstoqueGeral;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.helperProduto = helperProduto;
    }

    public List<DTOSaldoEstoqueGeral> findInfDetalhadaProduto(Long produto, Empresa empresa) {
        // A null company leaves the id at 0, and that 0 is then sent as the company filter to the
        // balance query.
        Long idEmpresa = 0L;
        if (empresa != null) {
            idEmpresa = empresa.getIdentificador();
        }
        // The product id is passed twice and the company id twice, with the current time as the
        // reference date; going by their names, the constants ask for lot balances with quantity
        // above zero, full quantity and value loading, every availability type and own stock
        // centres only.
        List<SaldoEstoqueGeral> saldos = serviceSaldoEstoque.findSaldoIdGradeCorLista(produto, produto, null, null, new Date(), idEmpresa, idEmpresa,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
        return   helperSaldoEstoqueGeral.toDto(saldos);
    }

    public List<DTOCustoProdutoUltimaNF> getUltimasEntradasProduto(Long produto, Empresa empresa) {
        List<CustoProdutoUltimaNF> dados = serviceNotaFiscalTerceiros.getUltimasEntradasProd(produto, empresa, 10);
        return helperProduto.toDTO(dados);
    }

}
