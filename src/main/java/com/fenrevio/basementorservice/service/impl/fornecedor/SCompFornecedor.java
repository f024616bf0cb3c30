/*
 * Spring service that sits in front of ServiceFornecedorImpl for requests that carry ids. It loads
 * the Pessoa or ModeloFichaTecnica first, and those id methods declare ExceptionObjNotFound for
 * that step; it then delegates or builds the result itself. It also decides from purchase options
 * whether supplier classification is on. Finally, it prepares an unsaved supplier technical sheet
 * holding one empty value per template item. Its collaborators are final fields filled by the
 * Lombok-generated constructor.
 */
package com.fenrevio.basementorservice.service.impl.fornecedor;

import com.fenrevio.basementor.model.vo.FichaTecFornecedor;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.ValorFichaTecFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.fornecedor.web.DTOFornecedor;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class SCompFornecedor extends ServiceGenericImpl {

    ServiceFornecedorImpl serviceFornecedor;
    ServicePessoaImpl servicePessoa;
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnica;

    public UnidadeFatFornecedor criarUnidadeFatPadrao(Long idPessoa, Long idCategoriaPessoa) throws ExceptionObjNotFound, ExceptionInvalidData {
        Pessoa pessoa = servicePessoa.getOrThrow(idPessoa);
        return serviceFornecedor.criarUnidadeFatPadrao(pessoa, idCategoriaPessoa);
    }

    /**
     * Loads the Pessoa before delegating, then converts the returned entity unit to
     * DTOUnidadeFatFornecedor with buildToDTOGeneric.
     */
    public DTOFornecedor.DTOUnidadeFatFornecedor novaUnidadeFatFornecedor(Long idPessoa) throws ExceptionObjNotFound {
        Pessoa pessoa = servicePessoa.getOrThrow(idPessoa);
        return buildToDTOGeneric(serviceFornecedor.novaUnidadeFatFornecedor(pessoa), DTOFornecedor.DTOUnidadeFatFornecedor.class);
    }

    /**
     * Null options and a null flag both give false. Only a flag that passes isAffimative gives
     * true.
     */
    public Boolean usarClassificacaoFornecedor(OpcoesCompraSuprimentos opcoes) {
        if (isNull(opcoes)) {
            return false;
        }
        return (isNotNull(opcoes.getUsarClassificacaoFornecedor())
                && isAffimative(opcoes.getUsarClassificacaoFornecedor()));
    }

    /**
     * Builds a sheet that is not persisted here. Each template item gets one
     * ValorFichaTecFornecedor with only the item set, so a template with three items yields three
     * empty values, while a template without items adds no values.
     */
    public FichaTecFornecedor novaFichaTecFornecedor(Long idModeloFichaTec) throws ExceptionObjNotFound {
        ModeloFichaTecnica modelo = serviceModeloFichaTecnica.getOrThrow(idModeloFichaTec);

        FichaTecFornecedor ficha = new FichaTecFornecedor();
        ficha.setModeloFichaTecnica(modelo);

        if (TMethods.isWithData(modelo.getItensModeloFichaTecnica())) {
            for (ItemModeloFichaTecnica item : modelo.getItensModeloFichaTecnica()) {
                ValorFichaTecFornecedor vo = new ValorFichaTecFornecedor();
                vo.setItemModeloFichaTecnica(item);
                ficha.getValoresFichasTecnicas().add(vo);
            }
        }

        return ficha;
    }

}
