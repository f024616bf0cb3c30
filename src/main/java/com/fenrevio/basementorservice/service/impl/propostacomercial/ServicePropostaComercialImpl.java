/*
 * Builds and prepares commercial proposals (PropostaComercial) on top of the generic entity
 * service. Before a proposal is saved, it links every child collection back to its parent. Three
 * helper methods turn other records into unsaved proposal parts and return them as DTOs. People
 * become indicator entries, technical sheet templates become proposal sheets with one item per
 * template item, and an existing prospection becomes a prefilled proposal. Person, template and
 * prospection data are read through the three injected services, and nothing in these helpers
 * persists data.
 */
package com.fenrevio.basementorservice.service.impl.propostacomercial;

import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PropComercialModFichaTec;
import com.fenrevio.basementor.model.vo.PropComercialModFichaTecItem;
import com.fenrevio.basementor.model.vo.PropComercialPessoa;
import com.fenrevio.basementor.model.vo.PropostaComercial;
import com.fenrevio.basementor.model.vo.ProspPessoasModFichaTec;
import com.fenrevio.basementor.model.vo.ProspPessoasModFichaTecItem;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoas;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasPessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoPropostaComercialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.prospeccaopessoas.ServiceProspeccaoPessoasImpl;
import com.fenrevio.touchvomodel.vo.propcomercialmodfichatec.web.DTOPropComercialModFichaTec;
import com.fenrevio.touchvomodel.vo.propcomercialpessoa.web.DTOPropComercialPessoa;
import com.fenrevio.touchvomodel.vo.propostacomercial.web.DTOPropostaComercial;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePropostaComercialImpl extends ServiceGenericEntityImpl<PropostaComercial, Long, DaoPropostaComercialImpl> {

    /**
     * The DAO reaches the base class through the constructor, while the three collaborating
     * services below are field-injected after construction, so they cannot be used inside the
     * constructor.
     */
    @Autowired
    public ServicePropostaComercialImpl(DaoPropostaComercialImpl dao) {
        super(dao);
    }

    @Autowired
    ServicePessoaImpl servicePessoaImpl;
    @Autowired
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl;
    @Autowired
    ServiceProspeccaoPessoasImpl serviceProspeccaoPessoasImp;

    /**
     * Sets the back reference on every indicator, every proposal item and every technical sheet,
     * and links each sheet's items to that sheet, so each child points at its owner; it returns
     * the same instance. If any of these collections is null, a NullPointerException is thrown
     * here.
     */
    @Override
    public PropostaComercial beforeSaveEntity(PropostaComercial vo) {
        vo.getIndicantes()
                .forEach(i -> i.setPropostaComercial(vo));
        vo.getItensProposta()
                .forEach(i -> i.setPropostaComercial(vo));
        vo.getPropComercialModFichaTec()
                .forEach(i -> {
                    i.setPropComercial(vo);
                    // Items point to their sheet, not to the proposal, which keeps the two-level
                    // chain proposal, sheet, item intact.
                    i.getItensModFichaTecnica().forEach(mft -> {
                        mft.setPropComercialModFichaTec(i);
                    });

                });
        return vo;
    }

    /**
     * Loads the people for the given ids and wraps each one in a new PropComercialPessoa with only
     * the person set and no proposal link; the output follows the order and size of the list
     * returned by servicePessoaImpl.gets.
     */
    public List<DTOPropComercialPessoa> getPropComercialPessoa(Long[] ids) {
        List<Pessoa> pessoas = servicePessoaImpl.gets(ids);
        List<PropComercialPessoa> PropComercialPessoa = pessoas.stream().map((Pessoa i) -> {
            PropComercialPessoa item = new PropComercialPessoa();
            item.setPessoa(i);
            return item;
        }).collect(Collectors.toList());
        return this.buildToDTOGeneric(PropComercialPessoa, DTOPropComercialPessoa.class);
    }

    /**
     * For each technical sheet template loaded by id, builds a proposal sheet holding one item per
     * template item. For example, two templates with 3 and 1 items give two sheets with 3 and 1
     * items.
     */
    public List<DTOPropComercialModFichaTec> getPropComercialModFichaTec(Long[] ids) {
        List<ModeloFichaTecnica> modeloFichaTecnicas = serviceModeloFichaTecnicaImpl.gets(ids);

        List<PropComercialModFichaTec> listPropComercialModFichaTec = new ArrayList<>();
        for (ModeloFichaTecnica modeloFicha : modeloFichaTecnicas) {
            PropComercialModFichaTec propComercialModFichaTec = new PropComercialModFichaTec();
            propComercialModFichaTec.setModeloFichaTecnica(modeloFicha);

            List<PropComercialModFichaTecItem> listPropComercialModFichaTecItem = new ArrayList<>();
            for (ItemModeloFichaTecnica itemModelo : modeloFicha.getItensModeloFichaTecnica()) {
                PropComercialModFichaTecItem propComercialModFichaTecItem = new PropComercialModFichaTecItem();
                propComercialModFichaTecItem.setItensModeloFichaTecnica(itemModelo);
                // The item points to its new sheet, but the sheet itself has no proposal yet;
                // beforeSaveEntity makes that link.
                propComercialModFichaTecItem.setPropComercialModFichaTec(propComercialModFichaTec);
                // The key comes from the template item's description and the mandatory flag from
                // its campoObrigatorio; no value is filled in.
                propComercialModFichaTecItem.setChave(itemModelo.getDescricao());
                propComercialModFichaTecItem.setValorObrigatorio(itemModelo.getCampoObrigatorio());
                listPropComercialModFichaTecItem.add(propComercialModFichaTecItem);
            }
            propComercialModFichaTec.setItensModFichaTecnica(listPropComercialModFichaTecItem);
            listPropComercialModFichaTec.add(propComercialModFichaTec);
        }
        return buildToDTOGeneric(listPropComercialModFichaTec, DTOPropComercialModFichaTec.class);

    }

    /**
     * Converts the input DTO to an entity, then overwrites its person, representative,
     * observation, indicators and technical sheets with those of the prospection, while every
     * other field keeps the input's value. The result goes back as a DTO and is not saved.
     */
    public DTOPropostaComercial getProspecaoPessoas(Long idProspecaoPessoa, DTOPropostaComercial input) throws ExceptionObjNotFound {
        PropostaComercial vo = buildToEntity(input);
        // ExceptionObjNotFound, as declared, propagates from this lookup; the input conversion
        // above has already run by then.
        ProspeccaoPessoas prospeccaoPessoas = serviceProspeccaoPessoasImp.getOrThrow(idProspecaoPessoa);

        List<PropComercialModFichaTec> listPropComercialModFichaTec = new ArrayList<>();
        vo.setPessoa(prospeccaoPessoas.getPessoa());
        vo.setRepresentante(prospeccaoPessoas.getRepresentante());
        vo.setObservacao(prospeccaoPessoas.getObservacao());

        // Each prospection indicator becomes a new proposal indicator referencing the same person.
        List<PropComercialPessoa> propComercialPessoa = prospeccaoPessoas.getIndicantes().stream().map((ProspeccaoPessoasPessoa i) -> {
            PropComercialPessoa item = new PropComercialPessoa();
            item.setPessoa(i.getPessoa());
            return item;
        }).collect(Collectors.toList());

        vo.setIndicantes(propComercialPessoa);

        // Sheets are copied from the prospection's filled-in sheets rather than from templates, so
        // each item carries the prospection's key and value; the mandatory flag is not copied
        // here.
        for (ProspPessoasModFichaTec prospPessoasModFichaTec : prospeccaoPessoas.getProspPessoasModFichaTec()) {
            PropComercialModFichaTec propComercialModFichaTec = new PropComercialModFichaTec();
            propComercialModFichaTec.setModeloFichaTecnica(prospPessoasModFichaTec.getModeloFichaTecnica());
            List<PropComercialModFichaTecItem> listPropComercialModFichaTecItem = new ArrayList<>();
            for (ProspPessoasModFichaTecItem prospPessoasModFichaTecItem : prospPessoasModFichaTec.getItensModFichaTecnica()) {
                PropComercialModFichaTecItem propComercialModFichaTecItem = new PropComercialModFichaTecItem();
                propComercialModFichaTecItem.setItensModeloFichaTecnica(prospPessoasModFichaTecItem.getItensModeloFichaTecnica());
                propComercialModFichaTecItem.setValor(prospPessoasModFichaTecItem.getValor());
                propComercialModFichaTecItem.setPropComercialModFichaTec(propComercialModFichaTec);
                propComercialModFichaTecItem.setChave(prospPessoasModFichaTecItem.getChave());
                listPropComercialModFichaTecItem.add(propComercialModFichaTecItem);
            }

            propComercialModFichaTec.setItensModFichaTecnica(listPropComercialModFichaTecItem);
            listPropComercialModFichaTec.add(propComercialModFichaTec);
        }
        // This list replaces whatever sheets the input DTO carried.
        vo.setPropComercialModFichaTec(listPropComercialModFichaTec);
        return buildToDTOGeneric(vo, DTOPropostaComercial.class);
    }

}
