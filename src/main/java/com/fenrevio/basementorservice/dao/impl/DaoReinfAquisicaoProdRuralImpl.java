/*
 * Finds a company's invoices in a period that qualify as rural producer acquisitions and are not
 * yet linked to an acquisition record. One query covers third-party invoices and the other covers
 * the company's own invoices. Each is HQL bound with the same four parameters: the SIM flag, used
 * for both the CFOP and fiscal model checks, the two period bounds and the company entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ReinfAquisicaoProdRural;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfAquisicaoProdRuralImpl extends DaoGenericEntityImpl<ReinfAquisicaoProdRural, Long> {

    /**
     * Keeps third-party invoices with at least one of INSS, RAT, SENAR or Funrural above zero and
     * an entry date in the inclusive period. Each must have an item whose CFOP and fiscal model
     * both carry the SIM flag, and no NotaAquisicaoProdRural may reference it yet. A null tax
     * value fails its comparison, so it counts as not above zero.
     */
    public List<NotaFiscalTerceiros> findNotasTerceirosProdRural(Date inicialPeriodo, Date finalPeriodo, Empresa emp) {
        String query = " from NotaFiscalTerceiros nt "
                + " where  (nt.valoresNfTerceiros.valorInss > 0 "
                + " or  nt.valoresNfTerceiros.valorRat > 0 "
                + " or  nt.valoresNfTerceiros.valorSenar > 0 "
                + "or  nt.valoresNfTerceiros.valorFunrural > 0) and "
                + " nt.dataEntrada between :periodoInicial and :periodoFinal "
                + " and  nt.empresa = :empresa "
                + " and  exists (            "
                + " from ItemNotaTerceiros i            "
                + " inner join i.itemNotaLivroFiscal il  "
                + " inner join il.cfop cf            "
                + " where cf.cfopNotaProdutorRural=:sim            "
                + " and             i.modeloFiscal.compoeAquisicaoRural = :sim "
                + " and i.notaFiscalTerceiros = nt )"
                + " and  not exists (from NotaAquisicaoProdRural nn where nn.notaTerceiros = nt )";

        Query q = query(query);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.value);
        // setDate binds only the date part, so any time of day in the bounds is dropped.
        q.setDate("periodoInicial", inicialPeriodo);
        q.setDate("periodoFinal", finalPeriodo);
        q.setEntity("empresa", emp);

        return q.getResultList();
    }

    /**
     * Applies the same item and not-yet-linked checks to own invoices, without the tax values. The
     * period is tested on dataEntradaSaida, situation code 02 is skipped and invoices referenced
     * by a NotaPropriaAquisicaoProdRural are left out. Distinct returns each invoice once.
     */
    public List<NotaFiscalPropria> findNotasPropriaProdRural(Date inicialPeriodo, Date finalPeriodo, Empresa emp) {
        String query = " select distinct np "
                + " from NotaFiscalPropria np"
                + " where  np.dataEntradaSaida between :periodoInicial and :periodoFinal "
                + " and  np.empresa = :empresa "
                + " and  np.situacaoDocumento.codigo != 02 "
                + " and  exists (            "
                + " from ItemNotaFiscalPropria i            "
                + " inner join i.itemNotaLivroFiscal il   "
                + " inner join il.cfop cf"
                + "            where cf.cfopNotaProdutorRural=:sim            "
                + " and             i.modeloFiscal.compoeAquisicaoRural = :sim "
                + " and i.notaFiscalPropria = np )"
                + " and  not exists (from NotaPropriaAquisicaoProdRural nn where nn.notaPropria = np )";

        Query q = query(query);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.value);
        q.setDate("periodoInicial", inicialPeriodo);
        q.setDate("periodoFinal", finalPeriodo);
        q.setEntity("empresa", emp);

        return q.getResultList();
    }
}
