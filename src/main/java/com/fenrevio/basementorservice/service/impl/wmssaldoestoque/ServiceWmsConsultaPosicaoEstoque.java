/*
 * Builds a stock-position query for one product. It loads the product and its active grade/colour
 * records and turns two Short flags into a company range and a quantity filter. It then asks
 * ServiceWmsSaldoEstoqueImpl for lot balances between the lowest and highest grade identifier. The
 * rows come back in a WebDTOResult, with a warning code added when any row has a negative current
 * balance.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque;

import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldoQtde;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.wmssaldoestoque.web.DTOWmsSaldoEstoque;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsConsultaPosicaoEstoque extends ServiceGenericImpl {

    @Autowired
    private ServiceProdutoImpl serviceProduto;
    @Autowired
    private ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoque;

    public WebDTOResult consultaPosicaoEstoque(
            Long idEmpresaLogada,
            Long idProduto,
            Short exibirInfSomenteEmpresaLogada,
            Short exibirSaldoMaiorQueZero) throws ExceptionObjNotFound, ExceptionReflection {

        WebDTOResult<List<DTOWmsSaldoEstoque>> result = new WebDTOResult<>();

        Produto produto = serviceProduto.getOrThrow(idProduto);
        List<GradeCor> grades = serviceProduto.getGradeCoresAtivas(idProduto);
        // An affirmative exibirSaldoMaiorQueZero keeps only rows with quantity above zero
        // (TIPO_SALDO_QTQ_MAIOR_0). Any other value, null included, asks for every quantity.
        EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtde = isAffimative(exibirSaldoMaiorQueZero) ?
                EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0 :
                EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO;
        // With the "logged company only" flag both bounds equal the logged company, so company 7
        // gives the range 7..7. Otherwise the range is 0..99999.
        Long idEmpresaInicial = ToolMethods.isAffirmative(exibirInfSomenteEmpresaLogada) ? idEmpresaLogada : 0L;
        Long idEmpresaFinal = ToolMethods.isAffirmative(exibirInfSomenteEmpresaLogada) ? idEmpresaLogada : 99999L;

        // The query receives a range, not a list. Active grades with identifiers 12, 15 and 13
        // give the bounds 12..15. With no active grades both bounds fall back to 0L.
        Optional<GradeCor> gradeCorInicial = grades.stream().min(Comparator.comparingLong(GradeCor::getIdentificador));
        Optional<GradeCor> gradeCorFinal = grades.stream().max(Comparator.comparingLong(GradeCor::getIdentificador));

        List<DTOWmsSaldoEstoque> saldos = serviceWmsSaldoEstoque.consultaPosicaoEstoque(
                idEmpresaInicial,
                idEmpresaFinal,
                produto.getIdentificador(),
                gradeCorInicial.isPresent() ? gradeCorInicial.get().getIdentificador() : 0L,
                gradeCorFinal.isPresent() ? gradeCorFinal.get().getIdentificador() : 0L,
                new Date(),
                tipoSaldoQtde,
                DTOWmsSaldoEstoque.class);

        // The warning is added at most once, because findAny stops at the first negative row. Rows
        // whose current balance is null are skipped.
        if (isWithData(saldos)) {
            Optional<DTOWmsSaldoEstoque> opt = saldos.stream().filter(i -> isNotNull(i.getSaldoAtual()) && i.getSaldoAtual() < 0).findAny();
            if (opt.isPresent()) {
                result.addWarning("M.ERP.2034.001");
            }
        }

        // The list is set even when it is empty, so callers always receive the query's result
        // object.
        result.setResult(saldos);
        return result;
    }
}
