/*
 * Turns text exported from a barcode collector into a list of products with summed quantities.
 * processCodigoBarrasColetor splits the text into rows with ToolExcel, using the given separator
 * or a tab. It chooses the code and quantity columns by collector layout and passes each row to
 * readRow. readRow applies defaults and normalises the quantity. addProduto then either adds to an
 * existing entry with the same code, or resolves the code to a GradeCor and Produto through the
 * two injected services. The result list shared across rows is the only state, and codes that
 * resolve to nothing are left out.
 */
package com.fenrevio.basementorservice.service.impl.proccodigobarras;

import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceProduto;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProcCodigoBarrasImpl extends ServiceGenericImpl {

    @Autowired
    private ServiceProduto serviceProduto;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;

    /**
     * Returns entries in the order their codes first resolved. A repeated code adds to the earlier
     * entry instead of creating a new one.
     */
    public List<CodigoBarrasItem> processCodigoBarrasColetor(String text, EnumTipoArquivoColetorCodBarras tipoColetor, String separador) throws ExceptionIO {
        ExcelSheet sheet;
        // Only the first character of separador is used, so ";;" splits on ';'. A blank or missing
        // separator falls back to tab.
        if (isStrWithData(separador)) {
            sheet = ToolExcel.read(text, separador.charAt(0));
        } else {
            sheet = ToolExcel.read(text, '\t');
        }
        List<CodigoBarrasItem> ret = new LinkedList<>();
        for(ExcelSheet.Row row : sheet.getRows()){
            // A null tipoColetor throws here. A layout not named in a case leaves the row unread.
            switch (tipoColetor){
                case UMA_COLUNA:{
                    readRow(row, ret, 0, 1);
                    break;
                }
                // Two-column layouts read the code from the first column (index 0) and the
                // quantity from the second, the same as one-column files, which simply lack the
                // quantity cell.
                case DUAS_COLUNAS:
                case DUAS_COLUNAS_COM_SEPARADOR:{
                    readRow(row, ret, 0, 1);
                    break;
                }
                // Three-column layouts skip the first column: the code comes from index 1 and the
                // quantity from index 2.
                case TRES_COLUNAS:
                case TRES_COLUNAS_COM_SEPARADOR:{
                    readRow(row, ret, 1, 2);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Column indexes are zero-based. A row too short for a column keeps the defaults, an empty
     * code and quantity "1", so a code-only row counts as one unit.
     */
    private void readRow(ExcelSheet.Row row, List<CodigoBarrasItem> ret, int columnCodeProd, int columnQtd){
        String codProduto = "";
        String quantidade = "1";
        if (row.getCellsSize() > columnCodeProd) {
            ExcelSheet.Cell cell = row.getCell(columnCodeProd);
            codProduto = cell.asString();
        }
        if (row.getCellsSize() > columnQtd) {
            ExcelSheet.Cell cell = row.getCell(columnQtd);
            quantidade = cell.asString();
            // A decimal comma becomes a point so Double.valueOf can parse it, for example "2,5"
            // becomes "2.5".
            if (quantidade != null && quantidade.contains(",")) {
                quantidade = quantidade.replace(",", ".");
            }
        }
        // A blank quantity cell also counts as one unit.
        if (!TMethods.isStrWithData(quantidade)) {
            quantidade = "1";
        }
        // Rows without a code are dropped before any lookup.
        if (ToolMethods.isStrWithData(codProduto) && ToolMethods.isStrWithData(quantidade)) {
            addProduto(codProduto, quantidade, ret);
        }
    }

    private void addProduto(String codProduto, String quantidade, List<CodigoBarrasItem> ret) {
        // A non-numeric quantity such as "abc" throws NumberFormatException, which stops
        // processing of the whole text.
        Double qtd = Double.valueOf(quantidade);
        CodigoBarrasItem cod = null;
        final String tempCodProd = codProduto;
        // Entries are matched on the exact code string. Rows "789" with 2 and "789" with 3 end as
        // one entry of 5.0, and the services are queried only on its first occurrence.
        Optional<CodigoBarrasItem> found = ret.stream().filter(i -> Objects.equals(tempCodProd, i.codigoBarras)).findFirst();
        if (found.isPresent()) {
            cod = found.get();
            cod.setQuantidade(cod.getQuantidade() + qtd);
            return;
        }
        cod = new CodigoBarrasItem();
        cod.setQuantidade(qtd);

        // Lookup order: grade barcode, product barcode, auxiliary code, then id for short codes
        GradeCor gc = serviceGradeCor.getByCodigoBarras(codProduto);
        Produto prod = null;
        if(gc != null){
            prod = gc.getProdutoGrade().getProduto();
        }
        if(prod == null){
            prod = serviceProduto.getByCodigoBarras(codProduto);
        }
        if(prod == null){
            prod = serviceProduto.getByCodigoAuxiliar(codProduto);
        }
        // Only codes shorter than 10 characters, such as "1234", are also tried as a product id.
        if(prod == null && codProduto.length() < 10){
            prod = serviceProduto.get(codProduto);
        }
        // An unresolved code is not added to ret, so every returned entry has encontrou set to
        // true.
        if(prod == null){
            return;
        }
        // When the code matched a product rather than a grade, the product's first GradeCor from
        // serviceGradeCor is used.
        if(gc == null){
            gc = serviceGradeCor.getFirstGradeCor(prod);
        }
        cod.setCodigoBarras(codProduto);
        cod.setGradeCor(gc);
        cod.setEncontrou(true);
        cod.setProduto(prod);
        ret.add(cod);
    }

    /**
     * One result row: the scanned code, the resolved product and grade, and the quantity added up
     * over every row with that code.
     */
    public static class CodigoBarrasItem {

        private GradeCor gradeCor;
        private Produto produto;
        /**
         * Starts at 0.0, but addProduto always replaces it with the first row's quantity.
         */
        private Double quantidade = 0.0;
        private String codigoBarras;
        /**
         * Defaults to false, but processCodigoBarrasColetor only returns entries where it was set
         * to true.
         */
        private Boolean encontrou = false;

        public GradeCor getGradeCor() {
            return gradeCor;
        }

        public void setGradeCor(GradeCor gradeCor) {
            this.gradeCor = gradeCor;
        }

        public Produto getProduto() {
            return produto;
        }

        public void setProduto(Produto produto) {
            this.produto = produto;
        }

        public Double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(Double quantidade) {
            this.quantidade = quantidade;
        }

        public String getCodigoBarras() {
            return codigoBarras;
        }

        public void setCodigoBarras(String codigoBarras) {
            this.codigoBarras = codigoBarras;
        }

        public Boolean getEncontrou() {
            return encontrou;
        }

        public void setEncontrou(Boolean encontrou) {
            this.encontrou = encontrou;
        }
    }
}
