/*
 * Fills the ISSQN group of an NF-e item from the item's fiscal-book values, the issuing company's
 * address and the product's service code. It always returns a new object and makes no decision
 * based on the data.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIncentivoFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertISSQN;

public class AuxConverteISSQN extends BaseNFeMethods implements InterfaceConvertISSQN {

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN getISSQN(NotaFiscalPropria nf, ItemNotaFiscalPropria i) {

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN();
        // The item's total value is sent as the base, the item's ISS amount as the ISS value, and
        // the retention also uses the item's ISS amount.
        ii.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getValorTotal(), 2));
        ii.setValor(formatarNumeros(i.getItemNotaLivroFiscal().getVrIss(), 2));
        ii.setValorRetencaoISS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIss(), 2));
        // The rate uses scale 4, unlike the amounts above, which use 2.
        ii.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIss(), 4));
        // The incidence municipality comes from the issuing company's address, not the customer's:
        // the UF's IBGE code and the city's IBGE code are combined with +. The company, person,
        // address, city and UF must all be non-null, or this line throws NullPointerException.
        ii.setCodigoMunicipioIncidenciaImposto(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge() + nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
        // The product's service code is passed through refina before it is sent.
        ii.setCodigoServico(refina(i.getProduto().getCodigoServico()));
        // The tax-incentive indicator is fixed at NAO for every item.
        ii.setIndicadorIncentivoFiscal(ConstNFeIndicadorIncentivoFiscal.NAO);
        return ii;

    }

}
