/*
 * Turns the import declarations recorded on one invoice item into the NFe declaration list. getDI
 * maps each import detail to one declaration, copying dates, places, transport and buyer data, and
 * then calls getDeclaracoesImportacaoAdicao to append each of that detail's additions to the
 * declaration's own list. An item without import data yields an empty list, never null.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFormaImportacaoIntermediacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeViaTransporteInternacional;
import com.fenrevio.basementor.model.vo.AdicoesImportacao;
import com.fenrevio.basementor.model.vo.DetImportacaoItem;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao.NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.InterfaceConvertDeclaracaoImportacaoItem;

import java.util.ArrayList;
import java.util.List;

public class AuxConverteDeclaracaoImportacaoItem extends BaseNFeMethods implements InterfaceConvertDeclaracaoImportacaoItem {

    @Override
    public List<NFeNotaInfoItemProdutoDeclaracaoImportacao> getDI(ItemNotaFiscalPropria i) {
        List<NFeNotaInfoItemProdutoDeclaracaoImportacao> di = new ArrayList<>();

        // Only the import record itself is null-checked. Its detail list, transport route and
        // intermediation type are dereferenced directly.
        if (i.getItemNotaImportacao() != null) {
            for (DetImportacaoItem det : i.getItemNotaImportacao().getDetimportacaoItem()) {
                NFeNotaInfoItemProdutoDeclaracaoImportacao d = new NFeNotaInfoItemProdutoDeclaracaoImportacao();
                d.setNumeroRegistro(det.getNumDocImportacao());
                d.setDataRegistro(formatarLocalData(det.getDataRegDocImp()));
                d.setLocalDesembaraco(det.getLocalDesembaraco());
                // The clearance state is optional and stays unset when it is absent.
                if (det.getUfDesembaraco() != null) {
                    d.setUfDesembaraco(det.getUfDesembaraco().getSigla());
                }
                d.setDataDesembaraco(formatarLocalData(det.getDataDesembaraco()));
                d.setTransporteInternacional(ConstNFeViaTransporteInternacional.valueOfCodigo(det.getViaTransporteDetImportacaoItem().getCodigo()));
                // The AFRMM amount is sent only for maritime transport. A non-maritime route, or a
                // code that valueOfCodigo does not match, gives 0.00 whatever value is stored.
                if ((d.getTransporteInternacional() != null) && d.getTransporteInternacional().equals(ConstNFeViaTransporteInternacional.MARITIMA)) {
                    d.setValorAFRMM(formatarNumeros(det.getValorAFRMM(), 2));

                } else {
                    d.setValorAFRMM(0.00);
                }
                // The intermediation type is converted to its string form before the code lookup,
                // so the lookup depends on that text form matching the enum codes.
                d.setFormaImportacaoIntermediacao(ConstNFeFormaImportacaoIntermediacao.valueOfCodigo(det.getTipoIntermedio().toString()));
                // The CNPJ and state of the third party are filled only when there is a buyer or
                // orderer. Below that check, the complement, address, city and state are read
                // without null checks.
                if (det.getAdquirenteEncomendante() != null) {
                    d.setCnpj(refina(det.getAdquirenteEncomendante().getComplemento().getCnpj()));
                    d.setUfTerceiro(det.getAdquirenteEncomendante().getEndereco().getCidade().getUf().getSigla());
                }
                if (det.getExportador() != null) {
                    d.setCodigoExportador(formatarNumeros(det.getExportador().getIdentificador()));
                }
                getDeclaracoesImportacaoAdicao(det, d);
                di.add(d);
            }
        }

        return di;
    }

    /**
     * Writes its results into d instead of returning them, and adds to whatever additions d
     * already holds. The source additions list is iterated without a null check.
     */
    void getDeclaracoesImportacaoAdicao(DetImportacaoItem det, NFeNotaInfoItemProdutoDeclaracaoImportacao d) {
        for (AdicoesImportacao a : det.getAdicoesImportacao()) {
            NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao aa = new NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao();

            // The addition number and sequence are narrowed to int, and a null value throws a
            // NullPointerException.
            aa.setNumero(a.getNrDaAdicao().intValue());
            aa.setSequencial(a.getNrSeqDaAdicao().intValue());
            if (a.getFabricante() != null) {
                aa.setCodigoFabricante(formatarNumeros(a.getFabricante().getIdentificador()));
            }
            // The discount goes through a different formatter from the other amounts in these
            // files.
            aa.setDesconto(formatarNumerosNullCaso0(a.getValorDesconto(), 2));

            d.getAdicoes().add(aa);
        }
    }

}
