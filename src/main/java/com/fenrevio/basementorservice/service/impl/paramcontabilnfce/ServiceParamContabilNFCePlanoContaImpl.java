/*
 * Finds the NFC-e chart-of-accounts parameter for a payment method and company. It tries narrower
 * matches first, as the company group's accounting options allow, and throws when none fits.
 */
package com.fenrevio.basementorservice.service.impl.paramcontabilnfce;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamContabilNFCePlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoParamContabilNFCePlanoContaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamContabilNFCePlanoContaImpl extends ServiceGenericEntityImpl<ParamContabilNFCePlanoConta, Long, DaoParamContabilNFCePlanoContaImpl> {

    public ServiceParamContabilNFCePlanoContaImpl(DaoParamContabilNFCePlanoContaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Runs up to three lookups, each including the payment method and company. The first adds
     * category and classification, used when ToolMethods.isAffirmative accepts the flag. The
     * second adds the category alone, used when the flag equals 1. The third uses payment method
     * and company only, when no category is given or the flag equals 0. The first non-null result
     * is returned.
     */
    public ParamContabilNFCePlanoConta getParametrizacaoOrThrow(MeioPagamento meioPagamento, CategoriaPessoa catPessoa, Empresa empresa, ClassificacaoClientes classificacao) throws ExceptionInvalidData {
        ParamContabilNFCePlanoConta found = null;
        OpcoesContabeis op = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (catPessoa != null && classificacao != null && ToolMethods.isAffirmative(op.getNfceContabilizarPorCatPessoa())) {
            found = getDao().getByMeioCatPessoaEmp(meioPagamento, catPessoa, empresa, classificacao);

            if (found != null) {
                return found;
            }
        }

        if (found == null && catPessoa != null && ToolMethods.isEquals(op.getNfceContabilizarPorCatPessoa(), (short) 1)) {
            found = getDao().getByMeioCatPessoaEmp(meioPagamento, catPessoa, empresa);

            if (found != null) {
                return found;
            }
        }

        // With a category and the flag at 1, a miss in the lookups above skips this fallback and
        // ends in the exception.
        if (found == null && (catPessoa == null || ToolMethods.isEquals(op.getNfceContabilizarPorCatPessoa(), (short) 0))) {
            found = getDao().getByMeioCatPessoaEmp(meioPagamento, empresa);

            if (found != null) {
                return found;
            }
        }

        // Payment method, category and company fill the message parameters; the classification is
        // not included.
        throw new ExceptionInvalidData("E.ERP.1807.001", new Object[]{meioPagamento, catPessoa, empresa});
    }
}
