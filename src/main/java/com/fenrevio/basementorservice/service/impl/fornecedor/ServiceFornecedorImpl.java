/*
 * Spring service for Fornecedor entities keyed by Long. Its beforeSave hook prepares a supplier
 * for persistence: it stamps the registration date, may register the main e-mail, ensures there is
 * at least one billing unit and links every child collection back to the supplier. The lookup
 * methods pass straight to DaoFornecedorImpl. criarUnidadeFatPadrao combines a supplier lookup,
 * HelperPessoa validation and HelperFornecedor to prepare a default billing unit for a person who
 * is not yet a supplier.
 */
package com.fenrevio.basementorservice.service.impl.fornecedor;

import com.fenrevio.basementor.model.vo.FichaTecFornecedor;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoFornecedorImpl;
import com.fenrevio.basementorservice.helpers.impl.fornecedor.HelperFornecedor;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFornecedorImpl extends ServiceGenericEntityImpl<Fornecedor, Long, DaoFornecedorImpl> {

    @Autowired
    private HelperPessoa helperPessoa;
    @Autowired
    private HelperFornecedor compFornecedor;
    @Autowired
    private ServiceCategoriaPessoaImpl serviceCategoriaPessoa;

    @Autowired
    public ServiceFornecedorImpl(DaoFornecedorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Mutates the given supplier and returns the same instance.
     */
    @Override
    public Fornecedor beforeSave(final Fornecedor fornecedor) {
        // The date is set only when it is absent, so an existing registration date survives later
        // saves.
        if (fornecedor.getDataCadastro() == null) {
            fornecedor.setDataCadastro(new Date());
        }
        // HelperPessoa.getNovo is called with the address and the person only when the main e-mail
        // string is filled and the e-mails collection has no data.
        if (TMethods.isStrWithData(fornecedor.getPessoa().getComplemento().getEmailPrincipal())
                && !ToolMethods.isWithData(fornecedor.getPessoa().getComplemento().getEmails())) {
            helperPessoa.getNovo(fornecedor.getPessoa().getComplemento().getEmailPrincipal(), fornecedor.getPessoa());
        }
        // A supplier with no billing units gets one default unit from HelperFornecedor, so the
        // loop below always has at least this unit to link.
        if (!ToolMethods.isWithData(fornecedor.getUnidadesFatForn())) {
            UnidadeFatFornecedor unid = compFornecedor.criarUnidadeFatPadrao(fornecedor);
            unid.setFornecedor(fornecedor);
            fornecedor.getUnidadesFatForn().add(unid);
        }
        // Every unit, including a default one just added, is pointed at this supplier and given
        // the supplier's category, which replaces any category the unit carried before.
        if (isNotNull(fornecedor.getUnidadesFatForn())) {
            fornecedor.getUnidadesFatForn().forEach(i -> {
                i.setFornecedor(fornecedor);
                i.setCategoriaPessoa(fornecedor.getCategoriaPessoa());
            });
        }
        if (isNotNull(fornecedor.getFornecedores())) {
            fornecedor.getFornecedores().forEach(i -> i.setFornecedor(fornecedor));
        }
        // Links each technical sheet to the supplier and each of its values to that sheet,
        // skipping sheets whose value collection is null.
        if (isNotNull(fornecedor.getFichasTecnicas())) {
            for (FichaTecFornecedor ficha : fornecedor.getFichasTecnicas()) {
                ficha.setFornecedor(fornecedor);
                if (isNotNull(ficha.getValoresFichasTecnicas())) {
                    ficha.getValoresFichasTecnicas().forEach(i -> i.setFichaTecFornecedor(ficha));
                }
            }
        }
        return fornecedor;
    }

    public List<Fornecedor> getByCNPJCPF(String cnpjCpf) {
        return getGenericDao().getByCNPJCPF(cnpjCpf);
    }

    public Fornecedor getFornecedorCpfCpnjAtivo(String cnpjCpf) {
        return getGenericDao().getFornecedorCpfCpnjAtivo(cnpjCpf);
    }

    public Fornecedor getFornecedorCpfCpnjInscEstAtivo(String cnpjCpf, String inscEst) {
        return getGenericDao().getFornecedorCpfCpnjInscEstAtivo(cnpjCpf, inscEst);
    }

    public Fornecedor get(Pessoa pessoa) {
        return getGenericDao().get(pessoa);
    }

    public Fornecedor getByIdPessoa(Long idPessoa) {
        return getGenericDao().getByIdPessa(idPessoa);
    }

    /**
     * Reloads the user before following getUsuarioBasico().getPessoa(), then finds the supplier by
     * that person.
     */
    public Fornecedor get(Usuario usuario) {
        reload(usuario);
        return getGenericDao().get(usuario.getUsuarioBasico().getPessoa());
    }

    public List<Fornecedor> get(Pessoa pessoa, Short ativo) {
        return getGenericDao().get(pessoa, ativo);
    }

    public PlanoConta getPCFornecedor(Pessoa pessoa) {
        return getDao().getPCFornecedor(pessoa);
    }

    /**
     * Prepares, without saving, a default billing unit for a person who has no supplier yet. A
     * null return means HelperPessoa.validarPessoa returned null.
     */
    public UnidadeFatFornecedor criarUnidadeFatPadrao(Pessoa vo, Long idCategoriaPessoa) throws ExceptionObjNotFound, ExceptionInvalidData {
        Fornecedor fornecedor = get(vo);
        if (isNotNull(fornecedor)) {
            // A person who already has a supplier is rejected with this error code instead of
            // getting a second default unit.
            throw new ExceptionInvalidData("E.ERP.0077.001");
        }
        vo = helperPessoa.validarPessoa(vo);
        if (isNotNull(vo)) {
            UnidadeFatFornecedor unFat = compFornecedor.criarUnidadeFatPadrao(vo);
            // The category is looked up and set only when an id is given; otherwise the unit keeps
            // whatever HelperFornecedor set.
            if (isNotNull(idCategoriaPessoa)) {
                unFat.setCategoriaPessoa(serviceCategoriaPessoa.get(idCategoriaPessoa));
            }
            return unFat;
        }
        return null;
    }

    /**
     * A null person gives null instead of a unit.
     */
    public UnidadeFatFornecedor novaUnidadeFatFornecedor(Pessoa vo) throws ExceptionObjNotFound {
        if (isNotNull(vo)) {
            return compFornecedor.criarUnidadeFat(vo);
        }
        return null;
    }

    public boolean exists(String cpfCnpj) {
        return this.getDao().exists(cpfCnpj);
    }

    public Fornecedor getFornecedorCpfCnpj(String cnpj) {
        return getDao().getFornecedorCpfCnpj(cnpj);
    }

}
