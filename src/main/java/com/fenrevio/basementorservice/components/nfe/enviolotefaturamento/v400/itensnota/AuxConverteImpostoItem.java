/*
 * Builds the tax block of one invoice item. getImposto creates the tax object with an IPI-subject
 * flag and eight fixed yes/no flags, and stores the estimated total of taxes. It then takes one of
 * two branches: a service branch with ISSQN, PIS and COFINS, or a goods branch with ICMS, IPI,
 * optional import tax, PIS and COFINS. Last, it attaches PIS-ST, COFINS-ST and destination-state
 * ICMS whenever their converters return something. The converters arrive as arguments on each
 * call, and the class keeps no state of its own beyond constant strings.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.InterfaceConvertImpostoItem;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofins;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofinsST;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertISSQN;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcms;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIcmsUfDestino;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertImpostoImportacao;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIpi;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPis;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPisST;

public class AuxConverteImpostoItem extends BaseNFeMethods implements InterfaceConvertImpostoItem {

    final String ERR_INCIDENCIA_ICMS_NAO_CONTEMPLADA = "Incidencia ICMS não comtemplanda pela NFe.";
    final String ERR_INFORME_MODALIDADE_ICMSST = "Informe a Modalidade ICMSST no Modelo Fiscal ";
    final String ERR_INFORME_MODALIDADE_ICMS = "Informe a Modalidade ICMS no Modelo Fiscal ";
    final String ERR_CST_PIS_NAO_CONTEMPLADO = "CST de PIS não contemplado pela NFe: ";
    final String ERR_INFORME_ENQUADRAMENTO_IPI_ITEM = "Informe o Enquadramento de IPI do Item: ";
    final String ERR_INCIDENCIA_IPI_NAO_CONTEMPLADA = "Incidencia IPI nao contemplada pela nota fiscal eletronica.";
    final String ERR_INCIDENCIA_PIS_NAO_CONTEMPLADA = "Incidencida de Pis nao contemplada pela NFe:";
    final String ERR_PARA_INCIDENCIA_PIS_COFINS_03 = "Para incidência Pis/Cofins 03, no cadastro do produto: ";

    @Override
    public NFeNotaInfoItemImposto getImposto(NotaFiscalPropria nf, ItemNotaFiscalPropria i, InterfaceConvertCofins iCofins, InterfaceConvertCofinsST iCofinsST, InterfaceConvertISSQN iSSQN, InterfaceConvertIcms iIcms, InterfaceConvertImpostoImportacao iII, InterfaceConvertIpi iIpi, InterfaceConvertPis iPis, InterfaceConvertPisST iPisST, InterfaceConvertIcmsUfDestino iIcmsUfDest) throws Exception {
        // The first flag comes from the note model. The eight fixed flags are passed in positional
        // order, so their order must follow the NFeNotaInfoItemImposto constructor.
        NFeNotaInfoItemImposto imp = new NFeNotaInfoItemImposto(getItemSujeitoIPI(i),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO
        );
        // The estimated tax total is formatted to two decimal places for every item, whichever
        // branch follows.
        imp.setValorTotalTributos(formatarNumeros(i.getItemNotaLivroFiscal().getVlrImpostosEstimado(), 2));
        // The service branch needs both product type 1 and an ISS amount above zero. For example,
        // type 1 with an ISS of 0 falls into the goods branch and gets ICMS and IPI instead.
        if (isEquals(i.getProduto().getTipoProduto(), Short.valueOf("1")) && (i.getItemNotaLivroFiscal().getVrIss() > 0)) {
            imp.setIssqn(iSSQN.getISSQN(nf, i));
            imp.setPis(iPis.getPIS(i));
            imp.setCofins(iCofins.getCofins(i));
        } else {
            imp.setIcms(iIcms.getICMS(i));
            imp.setIpi(iIpi.getIPI(i));
            //************************* II - Imposto Importação *************************************
            NFeNotaInfoItemImpostoImportacao ii = iII.getImpostoImportacao(i);
            if (ii != null) {
                imp.setImpostoImportacao(ii);
            }
            //************************* II - Imposto Importação *************************************
            imp.setPis(iPis.getPIS(i));
            imp.setCofins(iCofins.getCofins(i));
        }

        // The ST taxes and the destination-state ICMS are evaluated for every item, outside the
        // service/goods branch.
        NFeNotaInfoItemImpostoPISST pisSt = iPisST.getPisST(i);
        if (pisSt != null) {
            imp.setPisst(pisSt);
        }
        NFeNotaInfoItemImpostoCOFINSST cofinsSt = iCofinsST.getCofinsST(i);
        if (cofinsSt != null) {
            imp.setCofinsst(cofinsSt);
        }

        // Unlike the PIS-ST and COFINS-ST converters, this converter also receives the whole note.
        NFeNotaInfoItemImpostoICMSUFDestino j = iIcmsUfDest.getIcmsUFDest(nf, i);
        if (j != null) {
            imp.setIcmsUfDestino(j);
        }

        return imp;
    }

    /**
     * Reaches the note through the item's own back-reference rather than the nf argument. It
     * returns SIM only when the model code equals that of NFE_55, and NAO for every other model.
     */
    private EnumConstantsMentorSimNao getItemSujeitoIPI(ItemNotaFiscalPropria it) {
        if (isEquals(it.getNotaFiscalPropria().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

}
