/*
 * Imports material lines for a price analysis from an Excel sheet, starting at a given row. Column
 * 0 identifies the product, either by auxiliary code or by numeric identifier, and the following
 * columns give quantity, reference quantity, length, height and width. Rows with fewer than five
 * cells, or whose product is not found, are skipped. Each found product becomes a material entry
 * carrying the product's name, code, unit, main grade and a suggested weight.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.produto.EnumConstIdentificacaoProduto;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorservice.helpers.impl.analiseprecovenda.HelperAnalisePrecoVenda;
import com.fenrevio.basementorservice.helpers.impl.gradecor.HelperGradeCor;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class UtilAnalisePrVendaImpMateriaisPlanilha {

    private final ServiceProdutoImpl serviceProduto;
    private final HelperGradeCor helperGradeCor;
    private final HelperAnalisePrecoVenda helperAnalisePrVenda;

    public UtilAnalisePrVendaImpMateriaisPlanilha(ServiceProdutoImpl serviceProduto, HelperGradeCor helperGradeCor, HelperAnalisePrecoVenda helperAnalisePrVenda) {
        this.serviceProduto = serviceProduto;
        this.helperGradeCor = helperGradeCor;
        this.helperAnalisePrVenda = helperAnalisePrVenda;
    }

    public List<AnalisePrVendaProdCelMatEnc> importarArquivoExcel(File file, EnumConstIdentificacaoProduto tipoPesquisa, Integer linhaInicial) throws ExceptionIO, ExceptionInvalidData, ExceptionParseObject {
        ExcelSheet sheet = ToolExcel.read(file);
        // The start row is checked against the sheet's row count before reading. A start row equal
        // to the count is accepted and simply yields an empty list.
        if (linhaInicial < 0 || linhaInicial > sheet.getRowsNumber()) {
            throw new ExceptionInvalidData("E.ERP.2015.002");
        }
        List<AnalisePrVendaProdCelMatEnc> ret = new LinkedList<>();
        for (int i = linhaInicial; i < sheet.getRowsNumber(); i++) {
            ExcelSheet.Row row = sheet.getRows().get(i);
            if (row.getCellsSize() >= 5) {
                String identificacaoProd = row.getCellAsString(0);
                Produto produto = null;
                switch (tipoPesquisa) {
                    case CODIGO_AUXILIAR:
                        produto = serviceProduto.getByCodigoAuxiliar(getCodigoAuxiliar(identificacaoProd));
                        break;
                    case IDENTIFICADOR:
                        produto = serviceProduto.get(getIdentificadorProduto(identificacaoProd));
                        break;
                    default:
                        // Only the two lookup types handled above are supported; any other value
                        // stops the import with an AssertionError.
                        throw new AssertionError(tipoPesquisa.name());
                }
                if (produto != null) {
                    AnalisePrVendaProdCelMatEnc material = criarMaterialPlanilhaExcel(produto, row);
                    if (ToolMethods.isNotNull(material)) {
                        ret.add(material);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Numeric text is truncated to an integer string, so "12.0" becomes "12". If ToolString treats
     * the text as a comma-decimal number, the comma becomes a dot first, so "12,5" also becomes
     * "12". Other text is passed through ToolString.refina.
     */
    private String getCodigoAuxiliar(String input) {
        if (ToolString.isADoubleNumber(input)) {
            return String.valueOf((int) Double.parseDouble(input));
        } else if (ToolString.isADoubleNumberPT(input)) {
            return String.valueOf((int) Double.parseDouble(input.replace(",", ".")));
        } else {
            return ToolString.refina(input);
        }
    }

    /**
     * Text that is not recognised as a number becomes 1.0, not null, so a blank cell counts as a
     * quantity or dimension of one.
     */
    private Double getDoubleValue(String input) {
        if (ToolString.isADoubleNumber(input)) {
            return Double.valueOf(input);
        } else if (ToolString.isADoubleNumberPT(input)) {
            return Double.valueOf(input.replace(",", "."));
        } else {
            return 1.0;
        }
    }

    /**
     * Decimal text is truncated to a long, for example "345.0" gives 345. Text that is not numeric
     * gives 0L, which is still passed to the product lookup.
     */
    private Long getIdentificadorProduto(String input) {
        if (ToolString.isADoubleNumber(input)) {
            return Double.valueOf(input).longValue();
        } else if (ToolString.isADoubleNumberPT(input)) {
            return Double.valueOf(input.replace(",", ".")).longValue();
        } else if (ToolString.isALongNumber(input)) {
            return Long.valueOf(input);
        } else {
            return 0L;
        }
    }

    /**
     * Reads cells 1 to 5 in order: quantity, reference quantity, length, height and width.
     */
    private AnalisePrVendaProdCelMatEnc criarMaterialPlanilhaExcel(Produto produto, ExcelSheet.Row row) throws ExceptionParseObject {
        Double quantidade = getDoubleValue(row.getCellAsString(1));
        Double quantidadeRef = getDoubleValue(row.getCellAsString(2));
        Double comprimento = getDoubleValue(row.getCellAsString(3));
        Double altura = getDoubleValue(row.getCellAsString(4));
        Double largura = getDoubleValue(row.getCellAsString(5));

        AnalisePrVendaProdCelMatEnc i = new AnalisePrVendaProdCelMatEnc();
        i.setDescricaoGrade(produto.getNome());
        i.setCodAuxiliarGrade(produto.getCodigoAuxiliar());
        i.setUnidMedidaGrade(produto.getUnidadeMedida().getSigla());
        i.setGradeCor(helperGradeCor.buscarGradePrincipalAtivoDoProduto(produto));

        i.setQuantidade(quantidade);
        i.setAltura(altura);
        i.setComprimento(comprimento);
        i.setLargura(largura);
        i.setQuantidadeRef(quantidadeRef);

        if (ToolMethods.isNotNull(i.getAltura()) && ToolMethods.isNotNull(i.getComprimento()) && ToolMethods.isNotNull(i.getLargura())) {
            // Volume is height × length × width. For example, 2.0 × 3.0 × 0.5 gives 1.5.
            i.setVolume(i.getAltura() * i.getComprimento() * i.getLargura());
        }

        // Weight suggestion runs last, after the dimensions, volume and grade on the entry are
        // set.
        helperAnalisePrVenda.sugerirPesoMaterial(i);

        return i;
    }
}
