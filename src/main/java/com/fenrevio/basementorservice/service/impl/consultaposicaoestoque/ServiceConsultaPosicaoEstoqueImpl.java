/*
 * Loads the stock position of one product, split by stock centre and then by manufacturing lot,
 * and maps it to a DTO. consulta turns its yes/no flags into three filters: a company-id range, a
 * quantity filter and an own or third-party stock-centre type. It then asks serviceSaldoEstoque
 * for today's centre-level balances. buscarOutrosDados reuses the same range and filters to attach
 * lot-level sub-balances and a location to each of those rows in place. toDTO takes a product and
 * a balance list, such as the one consulta returns, and folds it into one DTO with the summed
 * quantity. The only state is the three collaborators set by the constructor.
 */
package com.fenrevio.basementorservice.service.impl.consultaposicaoestoque;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.helpers.impl.saldoestoquegeral.HelperSaldoEstoqueGeral;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.localizacao.ServiceLocalizacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.DTOConsultaPosicaoEstoque;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceConsultaPosicaoEstoqueImpl extends ServiceGenericImpl {

    /**
     * Collaborators assigned once in the constructor; serviceSaldoEstoque serves both the
     * centre-level query and the per-row lot-level query.
     */
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    ServiceLocalizacaoImpl serviceLocalizacao;
    HelperSaldoEstoqueGeral helperSaldoEstoqueGeral;

    @Autowired
    public ServiceConsultaPosicaoEstoqueImpl(
            ServiceSaldoEstoqueImpl serviceSaldoEstoque,
            HelperSaldoEstoqueGeral helperSaldoEstoqueGeral,
            ServiceLocalizacaoImpl serviceLocalizacao
    ) {
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.helperSaldoEstoqueGeral = helperSaldoEstoqueGeral;
        this.serviceLocalizacao = serviceLocalizacao;
    }

    public List<SaldoEstoqueGeral> consulta(
            Long idProduto,
            Short tipoEstoqueProprioTerceiro,
            Short somenteEmpresaLogada,
            Short somenteSaldoMaiorQueZero,
            Empresa empresaLogada
    ) {

        // The default range 0 to 99999999 is the widest company filter the query receives. It is
        // narrowed only when somenteEmpresaLogada equals SIM.
        Long idEmpresaInicial = 0L;
        Long idEmpresaFinal = 99999999L;

        if (isEquals(somenteEmpresaLogada, EnumConstantsMentorSimNao.SIM.getValue())) {
            // Both bounds become the same id, so the range holds exactly one company;
            // empresaLogada is dereferenced only in this branch.
            idEmpresaInicial = idEmpresaFinal = empresaLogada.getIdentificador();
        }

        // Any flag value other than SIM keeps the all-quantities filter, so zero balances are
        // returned too.
        EnumConstSaldoEstTipoSaldoQtde tipoQtd = EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO;
        if (isEquals(somenteSaldoMaiorQueZero, EnumConstantsMentorSimNao.SIM.getValue())) {
            tipoQtd = EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0;
        }

        // Third-party is the fallback: only a value equal to the own-stock constant selects own
        // stock centres, and every other value falls through to third-party.
        EnumConstCentroEstTipoPropTerc tipoCentroEstoque = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS;
        if (isEquals(EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), tipoEstoqueProprioTerceiro)) {
            tipoCentroEstoque = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        }

        // The product is passed as both the start and end of the product range, and the grade and
        // colour bounds are left null. Balances are taken per stock centre as of the current date,
        // with every availability type included.
        List<SaldoEstoqueGeral> saldo = serviceSaldoEstoque.findSaldoIdGradeCorLista(
                idProduto,
                idProduto,
                null,
                null,
                ToolDate.getCurrentDate(),
                idEmpresaInicial,
                idEmpresaFinal,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE,
                tipoQtd,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                tipoCentroEstoque,
                null
        );

        // Mutates the rows of saldo in place, so the list returned below already carries
        // sub-balances and locations.
        buscarOutrosDados(saldo, idEmpresaInicial, idEmpresaFinal, tipoCentroEstoque, tipoQtd);

        return saldo;
    }

    private void buscarOutrosDados(
            List<SaldoEstoqueGeral> saldo,
            Long inicialEmpresaId,
            Long finalEmpresaId,
            EnumConstCentroEstTipoPropTerc tipoCentroEstoquePropTerc,
            EnumConstSaldoEstTipoSaldoQtde tipoQtd
    ) {
        // Each row costs one lot-level query plus one location lookup. Every row must have a
        // non-null produto, gradeCor and centroEstoque.
        saldo.forEach((s) -> {

            // Narrows product, grade/colour and stock-centre bounds to this row's own values while
            // keeping the parent's company range and quantity filter. As a result, sub holds
            // exactly this row's balance broken down by manufacturing lot.
            List<SaldoEstoqueGeral> sub = serviceSaldoEstoque.findSaldoGradeCentroEstoqueLoteLista(
                    s.getProduto().getIdentificador(),
                    s.getProduto().getIdentificador(),
                    s.getGradeCor().getIdentificador(),
                    s.getGradeCor().getIdentificador(),
                    ToolDate.getCurrentDate(),
                    inicialEmpresaId, finalEmpresaId,
                    null,
                    s.getCentroEstoque().getIdentificador(),
                    s.getCentroEstoque().getIdentificador(),
                    null,
                    tipoCentroEstoquePropTerc,
                    null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                    tipoQtd, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO
            );
            s.setLocalizacao(serviceLocalizacao.findLocalizacaoByProdutoAndCentroEstoque(s.getProduto(), s.getCentroEstoque()));
            s.setSubSaldo(sub);
        });
    }

    /**
     * Copies product header fields and sums the quantity of every balance; for example, balances
     * of 5.0 and 2.5 give 7.5, and an empty list gives 0.0. ncm, localizacao and unidadeMedida of
     * p are dereferenced without checks.
     */
    public DTOConsultaPosicaoEstoque toDTO(
            Produto p,
            List<SaldoEstoqueGeral> saldos
    ) {

        DTOConsultaPosicaoEstoque dto = new DTOConsultaPosicaoEstoque();
        dto.setProdutoIdentificador(p.getIdentificador());
        dto.setProduto(p.getNome());
        dto.setNcm(p.getNcm().getCodigo());
        // Uses the product's own location, not the per-row locations that buscarOutrosDados sets
        // on the balances.
        dto.setLocalizacao(p.getLocalizacao().getNome());
        dto.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        dto.setEstoqueMinimo(p.getQtdMin());
        dto.setEstoqueMaximo(p.getQtdMax());
        dto.setQuantidadeEstoque(saldos.stream().mapToDouble((s) -> s.getQuantidade()).sum());
        dto.setSaldos(helperSaldoEstoqueGeral.toDto(saldos));

        return dto;

    }

}
