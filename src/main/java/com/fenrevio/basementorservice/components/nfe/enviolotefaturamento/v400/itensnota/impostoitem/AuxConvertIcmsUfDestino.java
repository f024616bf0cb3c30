/*
 * Builds the ICMS destination-state group of an NF-e item, or returns null when the group does not
 * apply. getIcmsUFDest first asks validarOperacoesInterestaduais whether the whole invoice
 * qualifies. Only then does it check item-level conditions and copy the item's fiscal-book values
 * into a new group object. Both checks walk the issuing company's and the billing customer's
 * address chains without null checks, so a missing link there throws NullPointerException. Every
 * amount and rate is passed to formatarNumeros with a scale argument of 2.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcmsUfDestino;

public class AuxConvertIcmsUfDestino extends BaseNFeMethods implements InterfaceConvertIcmsUfDestino {

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino getIcmsUFDest(NotaFiscalPropria nf, final ItemNotaFiscalPropria i) {
        // The invoice-level gate runs first, so on a non-qualifying invoice the item's incidence
        // and fiscal-book fields are never read.
        if (!validarOperacoesInterestaduais(nf)) {
            return null;
        }
        // The item's ICMS incidence code is mapped to the enum so the condition below can compare
        // it by identity.
        EnumConstNFeIncidenciaIcms incidencia = EnumConstNFeIncidenciaIcms.valueOfCodigo(i.getIncidenciaIcms().getCodigo());

        // Three conditions must all hold. First, a sharing value is present: either sharing amount
        // is at or above zero, or the interstate rate is above zero. Second, the customer's state
        // abbreviation differs from the value of EnumConstUF.EX. Third, the item has ICMS above
        // zero or its incidence is one of the listed codes. For example, an item with ICMS 0 and
        // incidence SIMPLES_IMUNE still gets the group, while the same item with an unlisted
        // incidence and ICMS 0 gets null.
        if (((i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0) ||
                (i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0) ||
                (i.getItemNotaLivroFiscal().getAliquotaInterestadual() > 0))
                &&
                (!nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla().equals(EnumConstUF.EX.getValue()))
                &&
                //BloCO de Impostos
                ((i.getItemNotaLivroFiscal().getVrIcms() > 0)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_IMUNE)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_NAO_TRIBUTADA)
                        || (incidencia == EnumConstNFeIncidenciaIcms.SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO)
                        || (incidencia == EnumConstNFeIncidenciaIcms.ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA)))
        {

            // Each field is copied straight from the item's fiscal-book record; nothing is
            // recalculated here.
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino();
            ii.setValorBaseCalculoDestino(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
            ii.setPercentualAliquotaInternaDestino(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInternaUFDest(), 2));
            ii.setPercentualInterestadual(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInterestadual(), 2));
            ii.setPercentualProvisorioPartilha(formatarNumeros(i.getItemNotaLivroFiscal().getPercPartilhaIcms(), 2));
            ii.setValorICMSInterestadualDestino(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest(), 2));
            ii.setValorICMSInterestadualRemetente(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem(), 2));
            ii.setPercentualRelativoFundoCombatePobrezaDestino(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFundoPobreza(), 2));
            ii.setValorBCFundoCombatePobrezaDestino(formatarNumeros(i.getItemNotaLivroFiscal().getValorFundoPobreza(), 2));
            ii.setValorBaseCalculoDestino(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
            return ii;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when all four invoice-level rules pass: the emission year is 2015 or
     * later, the final-consumer indicator is nonzero, the issuer's and the customer's UF objects
     * are not equal, and the contributor flag equals the NAO_CONTRIBUINTE id. For example, a 2016
     * invoice to a final consumer in another state who is a contributor passes the first three
     * checks and returns false at the last one.
     */
    Boolean validarOperacoesInterestaduais(NotaFiscalPropria vo) {
        if (yearFromDate(vo.getDataEmissaoNota()) < 2015) {
            return false;
        }
        if (vo.getIndicadorConsumidorFinal() == 0) {
            return false;
        }
        if (vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().equals(vo.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf())) {
            return false;
        }
        if (vo.getContribuinteEstado() != EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId()) {
            return false;
        }

        return true;
    }

}
