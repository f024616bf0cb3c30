/*
 * Looks up CT-e fiscal models that match an operation's nature, origin, destination and payer
 * states, person category, CT-e operation type and company. The first overload passes these
 * criteria straight to the DAO. The second works out the three states from the addresses of the
 * freight parties and calls the first. It returns an empty list when inputs are missing, and
 * throws a not-found exception when the query matches nothing.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalcte;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalCte;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalCteImpl extends ServiceGenericEntityImpl<ModeloFiscalCte, Long, DaoModeloFiscalCteImpl> {

    @Autowired
    public ServiceModeloFiscalCteImpl(DaoModeloFiscalCteImpl dao) {
        super(dao);
    }

    public List<ModeloFiscalCte> procurarModelosFiscaisCTE(
            NaturezaOperacao naturezaOperacao, UnidadeFederativa ufOrigem,
            UnidadeFederativa ufDestino, UnidadeFederativa ufTomador, CategoriaPessoa catPessoa, TipoOperacaoCte tp, Empresa emp
    ) {
        return getDao().procurarModelosFiscais(naturezaOperacao, ufOrigem, ufDestino, ufTomador, catPessoa, tp, emp);
    }

    /**
     * The expedidor's address takes precedence over the remetente's person for the origin state,
     * and the recebedor over the destinatário for the destination state. For example, with exp
     * null and a remetente in state A, the origin is A.
     */
    public List<ModeloFiscalCte> procurarModelosFiscaisCTE(
            NaturezaOperacao nat, RemetenteDestinatarioFrete rem,
            UnidadeFatTransporte exp, UnidadeFatTransporte rec,
            UnidadeFatCliente tom, TipoOperacaoCte tp, Empresa empresa
    ) throws ExceptionObjNotFound {
        UnidadeFederativa ufOrigem = null;
        UnidadeFederativa ufDestino = null;
        UnidadeFederativa ufTomador = null;
        if (tom != null) {
            // When tom is given, its pessoa, endereço and cidade are expected to be set, because
            // the chain dereferences each one.
            ufTomador = tom.getPessoa().getEndereco().getCidade().getUf();
        }
        if (exp != null) {
            ufOrigem = exp.getEndereco().getCidade().getUf();
        } else {
            if (rem != null && rem.getPessoaRemetente() != null) {
                ufOrigem = rem.getPessoaRemetente().getEndereco().getCidade().getUf();
            }
        }
        if (rec != null) {
            ufDestino = rec.getEndereco().getCidade().getUf();
        } else {
            if (rem != null && rem.getPessoaDestinatario() != null) {
                ufDestino = rem.getPessoaDestinatario().getEndereco().getCidade().getUf();
            }
        }
        // Returns an empty list without querying when any state is unresolved or rem is absent,
        // since rem supplies the category criterion. An empty list therefore signals missing
        // input, while an empty query result raises an exception below.
        if (ufOrigem == null || ufDestino == null || ufTomador == null || rem == null) {
            return new ArrayList<>();
        }
        List<ModeloFiscalCte> modelos = procurarModelosFiscaisCTE(nat, ufOrigem, ufDestino, ufTomador, rem.getCategoriaPessoa(), tp, empresa);
        // When ToolMethods.isWithData rejects the result, throws ExceptionObjNotFound carrying the
        // code and the criteria used, in order, as message arguments.
        if (!ToolMethods.isWithData(modelos)) {
            throw new ExceptionObjNotFound(
                    new ExcepCodeDetail("E.ERP.0727.001", new Object[]{nat, ufTomador, ufOrigem, ufDestino, empresa, rem.getCategoriaPessoa()})
            );
        }
        return modelos;
    }

}
