/*
 * Handles prospecting records (ProspeccaoPessoas) on top of the generic entity service. Its save
 * hooks run in this order of concern: beforeSave creates a person relationship for events that ask
 * for one, beforeSaveEntity links every child back to its parent and works out the closing date,
 * and afterSaveEntity adds extra information items to those relationships through
 * SCompProspeccaoPessoas. The three get methods load phases, people or technical-sheet models by
 * id and build new, unsaved child records from them. They return those records as DTOs, and
 * nothing is persisted there.
 */
package com.fenrevio.basementorservice.service.impl.prospeccaopessoas;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fasecomercial.EnumConstStatusFaseComercial;
import com.fenrevio.basementor.model.vo.FaseComercial;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProspPessoasModFichaTec;
import com.fenrevio.basementor.model.vo.ProspPessoasModFichaTecItem;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoas;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasEvt;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasEvtItem;
import com.fenrevio.basementor.model.vo.ProspeccaoPessoasPessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoProspeccaoPessoasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fasecomercial.ServiceFaseComercialImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.prospeccaopessoasevt.web.DTOProspeccaoPessoasEvt;
import com.fenrevio.touchvomodel.vo.prospeccaopessoaspessoa.web.DTOProspeccaoPessoasPessoa;
import com.fenrevio.touchvomodel.vo.prosppessoasmodfichatec.web.DTOProspPessoasModFichaTec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProspeccaoPessoasImpl extends ServiceGenericEntityImpl<ProspeccaoPessoas, Long, DaoProspeccaoPessoasImpl> {

    @Autowired
    ServicePessoaImpl servicePessoaImpl;
    @Autowired
    ServiceUsuarioImpl serviceUsuarioImpl;
    @Autowired
    ServiceFaseComercialImpl serviceFaseComercialImpl;
    @Autowired
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl;
    /**
     * Helper that creates relationships in beforeSave and their extra information items in
     * afterSaveEntity.
     */
    @Autowired
    SCompProspeccaoPessoas sCompProspeccaoPessoas;

    @Autowired
    public ServiceProspeccaoPessoasImpl(DaoProspeccaoPessoasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Delegates to the DAO, whose query decides which record counts as the last one for the
     * person.
     */
    public ProspeccaoPessoas getLastProspeccaoPessoa(Pessoa pessoa) {
        return getGenericDao().getLastProspeccaoPessoa(pessoa);
    }

    /**
     * Sets the parent reference on indicators, technical-sheet models and their items, and on
     * events and event items, so each child points to this prospecting record when it is saved.
     */
    @Override
    public ProspeccaoPessoas beforeSaveEntity(ProspeccaoPessoas vo) {
        vo.getIndicantes().forEach((i) -> {
            i.setProspeccaoPessoas(vo);
        });
        vo.getProspPessoasModFichaTec().forEach((i) -> {
            i.setProspeccaoPessoas(vo);
            i.getItensModFichaTecnica().forEach((mft) -> {
                mft.setProspPessoasModFichaTec(i);
            });
        });
        // encerramento = data mais recente entre os eventos cuja fase nao esta em andamento
        Date dataEncerramento = null;
        for (ProspeccaoPessoasEvt i : vo.getEventosProspeccao()) {
            i.setProspeccaoPessoas(vo);
            i.getItensEvento().forEach(ie -> ie.setProspeccaoPessoasEvt(i));
            // The relationship's origin is overwritten with the prospecting record's observation
            // on every save.
            if (isNotNull(i.getRelacionamentoPessoa())) {
                i.getRelacionamentoPessoa().setOrigemRel(vo.getObservacao());
            }
            // Only events with both a date and a phase whose status is not ANDAMENTO count, and
            // the latest date wins. For example, events on the 10th (ANDAMENTO), 5th (closed) and
            // 8th (closed) give the 8th. If no event qualifies, the date is set to null, which
            // clears any earlier value.
            if (i.getDataEvento() != null
                    && i.getFaseComercial() != null
                    && !isEquals(i.getFaseComercial().getStatusProspeccaoComercial(), EnumConstStatusFaseComercial.ANDAMENTO.getValue())
                    && (dataEncerramento == null || dataEncerramento.before(i.getDataEvento()))) {
                dataEncerramento = i.getDataEvento();
            }
        }
        vo.setDataEncerramentoProspeccao(dataEncerramento);
        return vo;
    }

    @Override
    public ProspeccaoPessoas beforeSave(ProspeccaoPessoas vo) {
        vo.getEventosProspeccao().forEach((i) -> {
            i.setProspeccaoPessoas(vo);
            // A relationship is created only when the event has none and its flag equals SIM, so
            // saving again keeps the existing relationship instead of making a new one.
            if (isNull(i.getRelacionamentoPessoa()) && isEquals(i.getCriarRelacionamento(), EnumConstantsMentorSimNao.SIM.getValue())) {
                i.setRelacionamentoPessoa(sCompProspeccaoPessoas.criarRelacionamentoPessoa(i));
            }

        });
        return vo;
    }

    @Override
    public ProspeccaoPessoas afterSaveEntity(ProspeccaoPessoas vo) {
        // Only events flagged affirmative that now hold a relationship get items, built from the
        // record's technical-sheet models.
        vo.getEventosProspeccao().stream().filter((evento) -> (ToolMethods.isAffirmative(evento.getCriarRelacionamento()) && isNotNull(evento.getRelacionamentoPessoa()))).forEach((evt) -> {
            sCompProspeccaoPessoas.criaItensInfAdProspPessoas(evt.getRelacionamentoPessoa(), vo.getProspPessoasModFichaTec());
        });
        return vo;
    }

    /**
     * Wraps each Pessoa returned for the ids in a new link object with no parent set, in the order
     * the lookup returns them.
     */
    public List<DTOProspeccaoPessoasPessoa> getProspeccaoPessoaPessoa(Long[] ids) {
        List<Pessoa> pessoas = servicePessoaImpl.gets(ids);
        List<ProspeccaoPessoasPessoa> prospeccaoPessoasPessoa = pessoas.stream().map((i) -> {
            ProspeccaoPessoasPessoa item = new ProspeccaoPessoasPessoa();
            item.setPessoa(i);
            return item;
        }).collect(Collectors.toList());

        return buildToDTOGeneric(prospeccaoPessoasPessoa, DTOProspeccaoPessoasPessoa.class);

    }

    /**
     * Throws ExceptionObjNotFound if the person or the logged-in user does not exist, before any
     * phase is read. Each phase yields one event dated now. For example, two phases, where only
     * the first has a model with 3 items, give two events, and only the first gets 3 items.
     */
    public List<DTOProspeccaoPessoasEvt> getProspeccaoPessoasEvt(Long[] ids, Long idPessoa, CapsUsuario capsUsuarioLogado) throws ExceptionObjNotFound {
        final Pessoa pessoa = servicePessoaImpl.getOrThrow(idPessoa);
        final Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuarioLogado.get());
        List<FaseComercial> faseComercial = serviceFaseComercialImpl.gets(ids);
        List<ProspeccaoPessoasEvt> prospeccaoPessoasEvt = faseComercial.stream().map((i) -> {
            ProspeccaoPessoasEvt item = new ProspeccaoPessoasEvt();
            item.setFaseComercial(i);
            item.setPessoaEvento(pessoa);
            item.setUsuario(usuario);
            item.setDataEvento(new Date());
            // A phase without a model leaves the event's item list as the entity's default.
            if (isNotNull(i.getModeloFichaTecnica())) {
                item.setItensEvento(i.getModeloFichaTecnica().getItensModeloFichaTecnica().stream().map((mft) -> {
                    final ProspeccaoPessoasEvtItem evtItem = new ProspeccaoPessoasEvtItem();
                    evtItem.setItensModeloFichaTecnica(mft);
                    evtItem.setProspeccaoPessoasEvt(item);
                    // The key is the model item's description, and the required flag is copied
                    // from the model item.
                    evtItem.setChave(mft.getDescricao());
                    evtItem.setValorObrigatorio(mft.getCampoObrigatorio());
                    return evtItem;
                }).collect(Collectors.toList()));
            }
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(prospeccaoPessoasEvt, DTOProspeccaoPessoasEvt.class);
    }

    /**
     * Builds one sheet per model, with one item per model item. Each item points back to its new
     * sheet, takes the description as its key and copies the required flag, which mirrors how
     * event items are built.
     */
    public List<DTOProspPessoasModFichaTec> getProspPessoasModFichaTec(Long[] ids) {

        List<ModeloFichaTecnica> modeloFichaTecnicas = serviceModeloFichaTecnicaImpl.gets(ids);
        List<ProspPessoasModFichaTec> listProspPessoasModFichaTec = new ArrayList<>();

        for (ModeloFichaTecnica modeloFicha : modeloFichaTecnicas) {
            ProspPessoasModFichaTec prospPessoasModFichaTec = new ProspPessoasModFichaTec();
            prospPessoasModFichaTec.setModeloFichaTecnica(modeloFicha);

            List<ProspPessoasModFichaTecItem> listProspPessoasModFichaTecItem = new ArrayList<>();
            for (ItemModeloFichaTecnica itemModelo : modeloFicha.getItensModeloFichaTecnica()) {
                ProspPessoasModFichaTecItem prospPessoasModFichaTecItem = new ProspPessoasModFichaTecItem();
                prospPessoasModFichaTecItem.setItensModeloFichaTecnica(itemModelo);
                prospPessoasModFichaTecItem.setProspPessoasModFichaTec(prospPessoasModFichaTec);
                prospPessoasModFichaTecItem.setChave(itemModelo.getDescricao());
                prospPessoasModFichaTecItem.setValorObrigatorio(itemModelo.getCampoObrigatorio());
                listProspPessoasModFichaTecItem.add(prospPessoasModFichaTecItem);
            }
            prospPessoasModFichaTec.setItensModFichaTecnica(listProspPessoasModFichaTecItem);
            listProspPessoasModFichaTec.add(prospPessoasModFichaTec);
        }

        return buildToDTOGeneric(listProspPessoasModFichaTec, DTOProspPessoasModFichaTec.class);
    }
}
